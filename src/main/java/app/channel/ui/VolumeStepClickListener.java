package app.channel.ui;

import android.view.View;

import java.util.ArrayList;

import pl.solnolix.px272.definitions.devices.channels.ChannelAudioVolume;

// Raises or lowers the audio volume, depending on action.
public final class VolumeStepClickListener implements View.OnClickListener {
    public final int action; // 0 = up, other = down
    public final ChannelListAdapter owner;
    public final VolumeHolder holder;
    public final ChannelAudioVolume volume;

    public VolumeStepClickListener(int actionType, ChannelAudioVolume volumeChannel, ChannelListAdapter adapter, VolumeHolder holderView) {
        action = actionType;
        owner = adapter;
        holder = holderView;
        volume = volumeChannel;
    }

    @Override
    public final void onClick(View view) {
        ArrayList channels;
        ChannelAudioVolume currentVolume;
        // The channel that steps is read from owner.channels at click time, using holder.getAdapterPosition(), not
        // the volume field. That entry must be a ChannelAudioVolume or the cast throws. The volume
        // field is passed along unchanged.
        if (action == 0) {
            channels = owner.channels;
            int position = holder.getAdapterPosition();
            currentVolume = (ChannelAudioVolume) channels.get(position);
            ChannelListAdapter.postVolumeUpdate(currentVolume.volumeUp(), volume, owner, holder);
        } else {
            channels = owner.channels;
            int position = holder.getAdapterPosition();
            currentVolume = (ChannelAudioVolume) channels.get(position);
            ChannelListAdapter.postVolumeUpdate(currentVolume.volumeDown(), volume, owner, holder);
        }
    }
}
