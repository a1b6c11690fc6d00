/*
 * Applies a number to one channel row and then passes the row and its channel to
 * ChannelListAdapter.syncChannelValue. All inputs are held in final fields, so the work can be
 * posted and run later. Modes other than 0 and 3, including 1 and 2, fall into the text branch,
 * which requires the holder to be a TextInputHolder.
 */
package app.channel.ui;

import pl.solnolix.px272.definitions.devices.channels.Channel;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioVolume;

/**
 * Updates a row after a value change. Mode 0 sets a volume row, mode 3 a bass/treble/balance row;
 * any other mode writes the number as text into a TextInputHolder.
 */
public final class ChannelValueRunnable implements Runnable {
    public final Channel channel;
    public final BaseChannelHolder holder;
    public final ChannelListAdapter owner;
    /**
     * The number to show: the volume in mode 0, the BTB value in mode 3, the field text otherwise.
     */
    public final int value;
    public final int mode;

    public ChannelValueRunnable(ChannelListAdapter owner, BaseChannelHolder holder, int value,
                                                              Channel channel, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
        this.value = value;
        this.channel = channel;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0-> {
                VolumeHolder volumeHolder = (VolumeHolder) holder;
                volumeHolder.setVolume(value);
                // In mode 0 the channel must be a ChannelAudioVolume or this cast throws.
                owner.syncChannelValue(volumeHolder, (ChannelAudioVolume) channel);
            }
            case 3 -> {
                BtbControlHolder btbHolder = (BtbControlHolder) holder;
                btbHolder.setValue(value);
                owner.syncChannelValue(btbHolder, channel);
            }
            default -> {
                TextInputHolder textInput = (TextInputHolder) holder;

                // Concatenating with "" turns the int into its decimal text, so 7 becomes "7".
                textInput.editText.setText(value + "");
                owner.syncChannelValue(textInput, channel);
            }
        }
    }
}
