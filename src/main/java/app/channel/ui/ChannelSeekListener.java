/*
 * Writes seek bar movements into the channel shown by a row of ChannelListAdapter, with the mode
 * choosing how the progress is converted and how the row is refreshed. Each callback looks the
 * channel up in owner.channels at the holder's current adapter position. It casts both the holder
 * and the channel to the types the mode expects, so a listener must be created with the mode that
 * matches its row. Mode 0 (volume) and the default (BTB) react only to user drags and report
 * through the adapter's static post helpers. Modes 1 to 4 apply every progress change and call
 * syncChannelValue.
 */
package app.channel.ui;

import android.widget.SeekBar;

import pl.solnolix.px272.definitions.devices.channels.Channel;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioBTB;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioVolume;

public final class ChannelSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final BaseChannelHolder holder;
    public final ChannelListAdapter owner;
    /**
     * Selects the conversion: 0 is volume, 1 sets a double value, 2 to 4 set an integer value for
     * image, simple and empty rows, and anything else is BTB.
     */
    public final int mode;

    public ChannelSeekListener(ChannelListAdapter owner, BaseChannelHolder holder, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch(mode) {
            case 0: {
                VolumeHolder volumeHolder = (VolumeHolder) holder;
                // Progress set from code rather than by a drag leaves the channel untouched.
                if (fromUser) {
                    ChannelListAdapter adapter = owner;
                    ChannelAudioVolume channelAudio = (ChannelAudioVolume) adapter.channels.get(volumeHolder.getAdapterPosition());
                    // Scales progress by 2.55 with rounding: a progress of 100 gives 255, and 50
                    // gives 127.5, which rounds to 128.
                    channelAudio.setValue(Math.round(progress * 2.55f));
                    // The post carries the channel's percent value read back after setValue, not
                    // the raw progress.
                    ChannelListAdapter.postVolumeUpdate(channelAudio.getPercentValue(), channelAudio, adapter, volumeHolder);
                }
                return;
            }
            case 1: {
                BaseChannelHolder channelHolder = holder;
                ChannelListAdapter adapter = owner;

                Channel channel = (Channel) adapter.channels.get(channelHolder.getAdapterPosition());
                // Unlike mode 0, there is no fromUser check here, so a progress set from code is
                // written to the channel too.
                channel.setDoubleValue(progress);
                adapter.syncChannelValue(holder, channel);
                return;
            }
            case 2: {
                ImageHolder imageHolder = (ImageHolder) holder;
                ChannelListAdapter adapter = owner;
                Channel channel = (Channel) adapter.channels.get(imageHolder.getAdapterPosition());
                channel.setValue(progress);
                adapter.syncChannelValue(imageHolder, channel);
                return;
            }
            case 3: {
                SimpleHolder simpleHolder = (SimpleHolder) holder;
                ChannelListAdapter adapter = owner;
                Channel channel = (Channel) adapter.channels.get(simpleHolder.getAdapterPosition());
                channel.setValue(progress);
                adapter.syncChannelValue(simpleHolder, channel);
                return;
            }
            case 4: {
                EmptyHolder emptyHolder = (EmptyHolder) holder;
                ChannelListAdapter adapter = owner;
                Channel channel = (Channel) adapter.channels.get(emptyHolder.getAdapterPosition());
                channel.setValue(progress);
                adapter.syncChannelValue(emptyHolder, channel);
                return;

            }
            default: {
                BtbControlHolder btbControlHolder = (BtbControlHolder) holder;
                if (fromUser) {
                    ChannelListAdapter adapter = owner;
                    ChannelAudioBTB channel = (ChannelAudioBTB) adapter.channels.get(btbControlHolder.getAdapterPosition());
                    // the seek bar starts at 0 while the BTB value is centred on 0
                    channel.setBTBValue(progress - 10);
                    ChannelListAdapter.postBtbUpdate(adapter, btbControlHolder, channel);
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch(mode) {
            case 0: {
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                return;
            }
            case 3: {
                return;
            }
            case 4: {
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch(mode) {
            case 0: {
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                return;
            }
            case 3: {
                return;
            }
            case 4: {
                return;
            }
            default: {
            }
        }
    }
}
