/*
 * Holds two lookup tables, one for playback state and one for playback mode, each indexed by enum
 * ordinal. They are filled once in the static initializer with case numbers starting at 1, and
 * ordinals that are not listed stay 0. Each assignment has its own try block, so a constant absent
 * at run time raises NoSuchFieldError and leaves only that entry at 0.
 */
package app.channel.ui;

import pl.solnolix.px272.definitions.devices.channels.ChannelAudioControl;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioMode;

public abstract class PlaybackSwitchMaps {
    /**
     * State numbering here is PLAY 1, PAUSE 2, STOP 3. In ChannelSwitchMaps, STOP is 2 and PAUSE
     * is 3.
     */
    public static final int[] $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioControl$State = new int[ChannelAudioControl.State.values().length];
    public static final int[] $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioMode$Mode;

    static {
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioControl$State[ChannelAudioControl.State.PLAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioControl$State[ChannelAudioControl.State.PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioControl$State[ChannelAudioControl.State.STOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // Mode numbering runs from SINGLE_TRACK 1 to SHUFFLE 5, which is the reverse of
        // ChannelSwitchMaps.
        $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioMode$Mode = new int[ChannelAudioMode.Mode.values().length];
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioMode$Mode[ChannelAudioMode.Mode.SINGLE_TRACK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioMode$Mode[ChannelAudioMode.Mode.SINGLE_REPEAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioMode$Mode[ChannelAudioMode.Mode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioMode$Mode[ChannelAudioMode.Mode.ALL_REPEAT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$pl$pxm$px272$definitions$devices$channels$ChannelAudioMode$Mode[ChannelAudioMode.Mode.SHUFFLE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
