/*
 * Splits the slot into five bands of about 51 values, one per play mode. setMode writes 0, 75,
 * 125, 175 or 255, each inside its mode's band, so getMode returns the mode that was set.
 */
package pl.solnolix.px272.definitions.devices.channels;

public class ChannelAudioMode extends ChannelAudio {
    public ChannelAudioMode(int address) {
        super(address, ChannelAudioMode.class.getSimpleName());
    }

    public Mode getMode() {
        // The checks run from the top band down, and anything below 52, including a negative
        // value, ends as SINGLE_TRACK.
        if (super.getValue() >= 205)
            return Mode.SHUFFLE;
        else if (super.getValue() >= 154 && super.getValue() <= 204)
            return Mode.ALL_REPEAT;
        else if (super.getValue() >= 103 && super.getValue() <= 153)
            return Mode.ALL_TRACKS;
        else if (super.getValue() >= 52 && super.getValue() <= 102)
            return Mode.SINGLE_REPEAT;
        else
            return Mode.SINGLE_TRACK;
    }

    public void setMode(Mode mode) {
        switch (mode) {
            case SINGLE_TRACK:
                super.setValue(0);
                break;
            case SINGLE_REPEAT:
                super.setValue(75);
                break;
            case ALL_TRACKS:
                super.setValue(125);
                break;
            case ALL_REPEAT:
                super.setValue(175);
                break;
            case SHUFFLE:
                super.setValue(255);
                break;
        }
    }

    public enum Mode {
        SINGLE_TRACK, SINGLE_REPEAT, ALL_TRACKS, ALL_REPEAT, SHUFFLE
    }


}
