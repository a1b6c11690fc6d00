/*
 * Stand-in for com.rarepebble.colorpicker.ObservableColor, the colour model of the rarepebble colour
 * picker (com.rarepebble:colorpicker is served by no registry). Written from its callers in
 * app.colorpicker: an alpha value and an HSV triple that listeners observe.
 */
package com.rarepebble.colorpicker;

import java.util.ArrayList;
import java.util.List;

import app.colorpicker.widget.ColorChangeListener;

/** A colour as alpha + hue/saturation/value, telling its listeners when it changes. */
public final class ObservableColor {
    public int alpha = 0xff;
    public final float[] hsv = new float[3];
    private final List<ColorChangeListener> listeners = new ArrayList<>();

    public void addListener(ColorChangeListener listener) {
        listeners.add(listener);
    }

    /** Tells every listener but the one that made the change. */
    public void notifyChanged(ColorChangeListener source) {
        for (ColorChangeListener listener : new ArrayList<>(listeners)) {
            if (listener != source) {
                listener.onColorChanged(this);
            }
        }
    }
}
