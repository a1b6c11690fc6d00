/*
 * Color changes are written out as hex text, with six digits when the field carries rgbHexFilters
 * and eight otherwise. The watcher removes itself during that write so the new text does not come
 * back as an edit. Text edits are parsed into color.hsv and color.alpha in place and announced
 * with notifyChanged, with this watcher passed as the source.
 */
package app.colorpicker.widget;

import com.rarepebble.colorpicker.ObservableColor;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the hex EditText and the shared ObservableColor in sync in both directions.
 */
public final class HexColorWatcher implements ColorChangeListener, TextWatcher {
    public final EditText editText;
    public final ObservableColor color;

    public HexColorWatcher(EditText editText, ObservableColor color) {
        this.editText = editText;
        this.color = color;
    }

    // View -> EditText
    @Override
    public final void onColorChanged(ObservableColor color) {
        String text;
        int rgb = Color.HSVToColor(color.alpha, color.hsv);
        // An identity check on the array: for 0x80FF8800 the RGB field gets "ff8800" and any other
        // field gets "80ff8800".
        if (editText.getFilters() == HexFilters.rgbHexFilters) {
            text = String.format("%06x", rgb & 0xFFFFFF);
        } else {
            text = String.format("%08x", rgb);
        }

        editText.removeTextChangedListener(this);
        editText.setText(text);
        editText.addTextChangedListener(this);
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    public final void afterTextChanged(Editable s) { }

    // EditText -> HSV
    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
        float[] hsv = color.hsv;
        try {
            // Parsed as a long because eight digits such as "ff000000" overflow int; the cast
            // keeps the low 32 bits. In RGB mode "ff8800" becomes 0xFFFF8800, which is fully
            // opaque.
            int rgb = (int)Long.parseLong(s.toString(), 16);
            if (editText.getFilters() == HexFilters.rgbHexFilters)
                rgb = rgb | 0xFF000000;
            Color.colorToHSV(rgb, hsv);
            color.alpha = Color.alpha(rgb);
            color.notifyChanged(this);
        } catch (NumberFormatException e) {
            int rgb = 0;
            Color.colorToHSV(rgb, hsv);
            color.alpha = Color.alpha(rgb);
            color.notifyChanged(this);
        }
    }
}
