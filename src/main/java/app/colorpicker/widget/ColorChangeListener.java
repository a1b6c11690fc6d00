package app.colorpicker.widget;

import colors.HsvColor;

/**
 * Implemented by the hex text watcher and the picker dialog listener to receive color updates.
 */
public interface ColorChangeListener {
    void onColorChanged(HsvColor color);
}
