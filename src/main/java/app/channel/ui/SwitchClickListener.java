/*
 * Turns a switch channel on or off from a pair of buttons: mode 0 sets it on and every other mode
 * sets it off. Each click writes the channel, mirrors the state on the holder with setOn and then
 * calls syncChannelValue. There is no check of the current state, so pressing the button for the
 * state already set writes and syncs the same value again.
 */
package app.channel.ui;

import android.view.View;

import pl.solnolix.px272.definitions.devices.channels.ChannelSwitch;

public final class SwitchClickListener implements View.OnClickListener {

    public final ChannelListAdapter owner;
    public final ToggleButtonsHolder holder;
    /**
     * Fixed at construction, one listener per button.
     */
    public final int mode;

    public SwitchClickListener(ChannelListAdapter owner, ToggleButtonsHolder holder, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch(mode) {
            case 0: {
                ChannelSwitch channel = (ChannelSwitch) owner.channels.get(holder.getAdapterPosition());
                channel.setIsOn(true);
                holder.setOn(true);
                owner.syncChannelValue(holder, channel);
                return;
            }
            default: {
                ChannelSwitch channel = (ChannelSwitch) owner.channels.get(holder.getAdapterPosition());
                channel.setIsOn(false);
                holder.setOn(false);
                owner.syncChannelValue(holder, channel);
                return;
            }
        }
    }
}
