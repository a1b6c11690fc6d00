/*
 * Stores play state in one slot: above 127 reads as PLAY, 64 to 127 as PAUSE, and below 64 as
 * STOP. setState writes 255, 100 or 0, one value inside each band, so reading back gives the state
 * that was set.
 */
package pl.solnolix.px272.definitions.devices.channels;

public class ChannelAudioControl extends ChannelAudio {
    public ChannelAudioControl(int address) {
        super(address, ChannelAudioControl.class.getSimpleName());
    }

    public State getState() {
        if (super.getValue() > 127)
            return State.PLAY;
        else if (super.getValue() >= 64 && super.getValue() <= 127)
            return State.PAUSE;
        else
            return State.STOP;
    }

    public void setState(State state) {
        switch (state) {
            case PAUSE:
                super.setValue(100);
                break;
            case PLAY:
                super.setValue(255);
                break;
            case STOP:
                super.setValue(0);
                break;
        }
    }

    public enum State {
        PLAY, PAUSE, STOP
    }
}
