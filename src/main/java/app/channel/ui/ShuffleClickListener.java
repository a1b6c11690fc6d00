/*
 * Switches the row's audio channel to SHUFFLE on click. It passes the owner, the mode and the
 * holder to ChannelListAdapter.applyAudioMode and does no channel lookup of its own.
 */
package app.channel.ui;

import android.view.View;

import pl.solnolix.px272.definitions.devices.channels.ChannelAudioMode;

public final class ShuffleClickListener implements View.OnClickListener {

    public final PlaybackModeHolder holder;
    public final ChannelListAdapter owner;

    public ShuffleClickListener(ChannelListAdapter owner, PlaybackModeHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        ChannelListAdapter.applyAudioMode(owner, ChannelAudioMode.Mode.SHUFFLE, holder);
    }
}
