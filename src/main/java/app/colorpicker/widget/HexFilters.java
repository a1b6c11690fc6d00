package app.colorpicker.widget;

import android.text.InputFilter;

/** Contains the six and eight char hex filters for the hex EditText. */
public abstract class HexFilters {
    /**
     * HexColorWatcher compares against this exact array instance.
     */
    public static final InputFilter[] rgbHexFilters = new InputFilter[] {
            new HexLengthFilter()
    };

    /**
     * Eight digits leave room for alpha.
     */
    public static final InputFilter[] argbHexFilters = new InputFilter[] {
            new InputFilter.LengthFilter(8)
    };
}
