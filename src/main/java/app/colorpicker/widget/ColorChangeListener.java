/*
 * Callback that receives the shared ObservableColor after it changes; ColorPickerListener and
 * HexColorWatcher implement it.
 */
package app.colorpicker.widget;

import com.rarepebble.colorpicker.ObservableColor;

public interface ColorChangeListener {
    void onColorChanged(ObservableColor color);
}
