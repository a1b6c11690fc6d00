package app.colorpicker.widget;

import android.text.InputFilter;
import android.text.Spanned;

/** Input filter that limits input to six chars, cutting a full eight char replacement down to its last six. */
public final class HexLengthFilter implements InputFilter {
    public final LengthFilter lengthFilter = new LengthFilter(6);

    @Override
    public final CharSequence filter(
            CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only eight chars replacing the whole text are trimmed. For example, pasting ff336699
        // over the text leaves 336699.
        if (end - start == 8 && dend - dstart == dest.length()) {
            // Discard alpha component
            return source.subSequence(2, 8);
        } else {
            // Every other edit uses the plain six char limit.
            return lengthFilter.filter(source, start, end, dest, dstart, dend);
        }
    }
}
