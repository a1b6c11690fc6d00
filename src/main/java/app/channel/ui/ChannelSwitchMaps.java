/*
 * Holds three lookup tables, each indexed by the ordinal of a channel enum constant, that give
 * each listed constant a fixed case number starting at 1. The tables are filled once, in the
 * static initializer, when the class is first used. Ordinals that are not assigned stay 0. Each
 * assignment has its own try block, so a constant missing at run time raises NoSuchFieldError and
 * skips only that entry while the rest are still filled.
 */
package app.channel.ui;

import pl.solnolix.px272.definitions.devices.channels.ChannelAudioBTB;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioControl;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioMode;

public abstract class ChannelSwitchMaps {
    /**
     * The table is sized by values().length so that every ordinal is a valid index. BTBType
     * numbering is Bass 1, Balance 2, Treble 3.
     */
    public static final int[] $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioBTB$BTBType = new int[ChannelAudioBTB.BTBType.values().length];
    public static final int[] $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioMode$Mode;
    public static final int[] $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioControl$State;

    static {
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioBTB$BTBType[ChannelAudioBTB.BTBType.Bass.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioBTB$BTBType[ChannelAudioBTB.BTBType.Balance.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioBTB$BTBType[ChannelAudioBTB.BTBType.Treble.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // Mode numbering here is SHUFFLE 1 through SINGLE_TRACK 5. This is the reverse of
        // PlaybackSwitchMaps for the same enum, so the two tables are not interchangeable.
        $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioMode$Mode = new int[ChannelAudioMode.Mode.values().length];
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioMode$Mode[ChannelAudioMode.Mode.SHUFFLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioMode$Mode[ChannelAudioMode.Mode.ALL_REPEAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioMode$Mode[ChannelAudioMode.Mode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioMode$Mode[ChannelAudioMode.Mode.SINGLE_REPEAT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioMode$Mode[ChannelAudioMode.Mode.SINGLE_TRACK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        // State numbering here is PLAY 1, STOP 2, PAUSE 3. In PlaybackSwitchMaps, PAUSE is 2 and
        // STOP is 3. Code that switches on one table must use that table's numbers.
        $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioControl$State = new int[ChannelAudioControl.State.values().length];
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioControl$State[ChannelAudioControl.State.PLAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioControl$State[ChannelAudioControl.State.STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioControl$State[ChannelAudioControl.State.PAUSE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
