/*
 * Treats one slot as on or off: 127 and above reads as on. setIsOn writes 255 or 0, so reading
 * back gives the state that was set.
 */
package pl.solnolix.px272.definitions.devices.channels;

public class ChannelSwitch extends Channel {
    public ChannelSwitch(int address) {
        super(address, ChannelSwitch.class.getSimpleName());
    }

    public boolean isOn() {
        return super.getValue() >= 127;
    }

    public void setIsOn(boolean on) {
        if (on)
            super.setValue(255);
        else
            super.setValue(0);
    }
}
