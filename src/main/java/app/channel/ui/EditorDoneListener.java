/*
 * Commits a typed track value when the soft keyboard's Done action fires. It calls
 * ChannelListAdapter.applyTrackInput, clears the field's focus and hides the keyboard.
 */
package app.channel.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class EditorDoneListener implements TextView.OnEditorActionListener {

    public final TextInputHolder holder;
    public final ChannelListAdapter owner;

    public EditorDoneListener(ChannelListAdapter owner, TextInputHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ChannelListAdapter.applyTrackInput(owner, holder);
            v.clearFocus();
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The input method service lookup may return null; in that case the keyboard is left
            // as it is.
            if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        }
        // Any other action returns false and is left to the text view's default handling.
        return false;
    }
}
