/*
 * Abstract base for colour channels that stores the display colour passed to its constructor. Most
 * subclasses override getRGBFullColor with the same constant, while ChannelDimmer relies on the
 * stored value.
 */
package pl.solnolix.px272.definitions.devices.channels;

public abstract class ChannelColor extends Channel {

    private int startRange = 0, endRange = 255;
    private int rgbColor;

    public ChannelColor(int address, String simpleClassName, int rgbColor) {
        super(address, simpleClassName);
        this.rgbColor = rgbColor;
    }

    public ChannelColor() {
    }

    public int getRGBFullColor() {
        return rgbColor;
    }
}
