/*
 * Starts playback on one audio row. The channel at the row's adapter position is set to PLAY
 * first, then the row's controls show PLAY, and syncChannelValue receives the row together with
 * the already-updated channel.
 */
package app.channel.ui;

import android.view.View;

import pl.solnolix.px272.definitions.devices.channels.ChannelAudioControl;

public final class PlayClickListener implements View.OnClickListener {

    public final PlaybackControlHolder row;
    public final ChannelListAdapter owner;

    public PlayClickListener(ChannelListAdapter owner, PlaybackControlHolder row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public final void onClick(View v) {
        ChannelAudioControl channel = (ChannelAudioControl) owner.channels.get(row.getAdapterPosition());
        channel.setState(ChannelAudioControl.State.PLAY);
        row.setState(ChannelAudioControl.State.PLAY);
        owner.syncChannelValue(row, channel);
    }
}
