/*
 * Bridges the picker's ObservableColor to the dialog: each change is packed from alpha and HSV
 * into an ARGB int and passed to the fragment's listener, which is read at call time so a listener
 * assigned later still receives it.
 */
package app.colorpicker.dialog;

import com.rarepebble.colorpicker.ObservableColor;

import android.graphics.Color;

import app.colorpicker.widget.ColorChangeListener;

public final class ColorPickerListener implements ColorChangeListener {
    public final ColorPickerDialogFragment fragment;

    public ColorPickerListener(ColorPickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onColorChanged(ObservableColor color) {
        int rgb = Color.HSVToColor(color.alpha, color.hsv);
        app.common.ColorChangeListener listener = fragment.listener;
        if (listener != null) {
            listener.onColorSelected(rgb);
        }
    }
}
