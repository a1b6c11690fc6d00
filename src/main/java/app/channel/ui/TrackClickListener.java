/*
 * Steps the track of an audio row by one press. Mode 0 calls goToNextTrack and any other mode
 * calls goToPreviousTrack. The returned track number goes to owner.postTrackUpdate together with
 * the holder and the channel given at construction.
 */
package app.channel.ui;

import android.view.View;

import pl.solnolix.px272.definitions.devices.channels.Channel;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioTrack;

public final class TrackClickListener implements View.OnClickListener {

    public final Channel channel;
    public final TextInputHolder holder;
    public final ChannelListAdapter owner;
    /**
     * 0 for the forward button; every other value steps back.
     */
    public final int mode;

    public TrackClickListener(ChannelListAdapter owner, TextInputHolder holder, Channel channel,
                              int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
        this.channel = channel;
    }

    @Override
    public final void onClick(View v) {
        switch(mode) {
            case 0:
                // The step uses the channel looked up by holder.getAdapterPosition(); the stored channel field is
                // only passed on to postTrackUpdate.
                ChannelAudioTrack forward = (ChannelAudioTrack) owner.channels.get(holder.getAdapterPosition());
                owner.postTrackUpdate(holder, forward.goToNextTrack(), channel);
                return;
            default:
                // The backward step uses the same position lookup and posts the same stored
                // channel field.
                ChannelAudioTrack previous = (ChannelAudioTrack) owner.channels.get(holder.getAdapterPosition());
                owner.postTrackUpdate(holder, previous.goToPreviousTrack(), channel);
        }
    }
}
