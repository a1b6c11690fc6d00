/*
 * A click handler that passes the fixed SINGLE_TRACK mode, with the ChannelListAdapter and
 * PlaybackModeHolder captured at construction, to the static ChannelListAdapter.applyAudioMode. It
 * keeps no other state.
 */
package app.channel.ui;

import android.view.View;

import pl.solnolix.px272.definitions.devices.channels.ChannelAudioMode;

// Sets the playback mode to single track.
public final class SingleTrackClickListener implements View.OnClickListener {
    public final ChannelListAdapter owner;
    public final PlaybackModeHolder holder;

    public SingleTrackClickListener(ChannelListAdapter adapter, PlaybackModeHolder holderView) {
        owner = adapter;
        holder = holderView;
    }

    @Override
    public final void onClick(View view) {
        ChannelListAdapter.applyAudioMode(owner, ChannelAudioMode.Mode.SINGLE_TRACK, holder);
    }
}
