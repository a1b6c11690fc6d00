/*
 * Holds arrays of attribute ids, five for picker styling and one for alpha; when passed to
 * obtainStyledAttributes, each result index follows the order here.
 */
package app.colorpicker.widget;

import app.R;

public abstract class ColorPickerAttrs {
    public static final int[] pickerAttrs = {
        R.attr.pickerBorderColor,
        R.attr.pickerBorderWidth,
        R.attr.pickerSpacing,
        R.attr.pickerSpacingRight,
        R.attr.clean
    };

    public static final int[] alphaAttr = { R.attr.alpha };
}
