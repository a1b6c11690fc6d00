/*
 * Steps the BTB value of one channel row by a single press. Mode 0 calls increaseBTB and any other
 * mode calls decreaseBTB; both then hand the changed channel to ChannelListAdapter.postBtbUpdate.
 * The channel is looked up on each click from owner.channels at the holder's current adapter
 * position, so the row must be bound when it is clicked.
 */
package app.channel.ui;

import android.view.View;

import pl.solnolix.px272.definitions.devices.channels.ChannelAudioBTB;

public final class BtbClickListener implements View.OnClickListener {

    public final ChannelListAdapter owner;
    public final BtbControlHolder holder;
    /**
     * Fixed at construction: 0 steps up, every other value steps down.
     */
    public final int mode;

    public BtbClickListener(ChannelListAdapter owner, BtbControlHolder holder, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch(mode) {
            case 0: {
                ChannelAudioBTB channel = (ChannelAudioBTB) owner.channels.get(holder.getAdapterPosition());
                channel.increaseBTB();
                ChannelListAdapter.postBtbUpdate(owner, holder, channel);
                return;
            }
            default: {
                ChannelAudioBTB channel = (ChannelAudioBTB) owner.channels.get(holder.getAdapterPosition());
                channel.decreaseBTB();
                ChannelListAdapter.postBtbUpdate(owner, holder, channel);
                return;
            }
        }
    }
}
