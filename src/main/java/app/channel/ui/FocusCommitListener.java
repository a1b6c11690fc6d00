/*
 * Commits a track field's text through ChannelListAdapter.applyTrackInput whenever the field loses
 * focus. Gaining focus does nothing, so leaving the field by any route applies the typed value.
 */
package app.channel.ui;

import android.view.View;

public final class FocusCommitListener implements View.OnFocusChangeListener {

    public final TextInputHolder holder;
    public final ChannelListAdapter owner;

    public FocusCommitListener(ChannelListAdapter owner, TextInputHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) ChannelListAdapter.applyTrackInput(owner, holder);
    }
}
