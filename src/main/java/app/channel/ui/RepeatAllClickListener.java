/*
 * Handles a tap by passing the stored adapter and holder, with the ALL_REPEAT mode, to
 * ChannelListAdapter.applyAudioMode.
 */
package app.channel.ui;

import android.view.View;

import pl.solnolix.px272.definitions.devices.channels.ChannelAudioMode;

// Sets the playback mode to repeat all tracks.
public final class RepeatAllClickListener implements View.OnClickListener {
    public final ChannelListAdapter owner;
    public final PlaybackModeHolder holder;

    public RepeatAllClickListener(ChannelListAdapter adapter, PlaybackModeHolder holderView) {
        owner = adapter;
        holder = holderView;
    }

    @Override
    public final void onClick(View view) {
        // The adapter goes in as the first argument because applyAudioMode is called on the class,
        // not on an instance.
        ChannelListAdapter.applyAudioMode(owner, ChannelAudioMode.Mode.ALL_REPEAT, holder);
    }
}
