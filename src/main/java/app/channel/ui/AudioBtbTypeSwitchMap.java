/*
 * Builds a table indexed by BTBType ordinal so a switch can branch on a fixed case number: Bass
 * gives 1, Treble 2 and Balance 3, and any other constant's slot stays 0.
 */
package app.channel.ui;

import pl.solnolix.px272.definitions.devices.channels.ChannelAudioBTB;

// Maps BTBType ordinals to switch case numbers
public abstract class AudioBtbTypeSwitchMap {
    public static final int[] $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioBTB$BTBType = new int[ChannelAudioBTB.BTBType.values().length];

    static {
        try {
            // Each entry sits in its own try, so a constant missing at run time raises
            // NoSuchFieldError, is skipped and leaves its slot at 0 without stopping the other
            // entries.
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioBTB$BTBType[ChannelAudioBTB.BTBType.Bass.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioBTB$BTBType[ChannelAudioBTB.BTBType.Treble.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioBTB$BTBType[ChannelAudioBTB.BTBType.Balance.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
