/*
 * Wraps one slot, or two adjacent slots, of the static array in DMXValues, found by the address
 * index. Every read and write goes straight to that shared array, so channels with the same
 * address see the same value. Subclasses give the raw slot value a meaning such as a state, track
 * or step. getSimpleNameFromType turns a ChannelType ordinal into a subclass name, or null for
 * kinds it does not map.
 */
package pl.solnolix.px272.definitions.devices.channels;

public class Channel {

    /**
     * Read as an ordinal into ChannelType.values(); a number outside that range throws
     * ArrayIndexOutOfBoundsException in getSimpleNameFromType.
     */
    private int channelType;
    private int address;
    private int driver;
    private boolean isDouble;
    private String simpleClassName;

    public Channel(int address, String simpleClassName) {
        this.address = address;
        this.simpleClassName = simpleClassName;
    }

    public Channel() {
    }

    private String getSimpleNameFromType() {
        // Multicolor, PositionX, PositionY, Gobo, Multilabel and NotDefined break out of the
        // switch and reach the null return.
        switch (ChannelType.values()[channelType]) {
            case ColorRed:
                return "ChannelRed";
            case ColorGreen:
                return "ChannelGreen";
            case ColorBlue:
                return "ChannelBlue";
            case ColorAmber:
                return "ChannelAmber";
            case ColorWW:
                return "ChannelWarmWhite";
            case ColorNW:
                return "ChannelNeutralWhite";
            case ColorCW:
                return "ChannelColdWhite";
            case Multicolor:
                break;
            case WhiteBalance:
                return "ChannelDWColor";
            case Brightness:
                return "ChannelDWBrightness";
            case Dimmer:
                return "ChannelDimmer";
            case Water:
                return "ChannelWater";
            case Switch:
                return "ChannelSwitch";
            case PositionX:
                break;
            case PositionY:
                break;
            case Gobo:
                break;

            case MediaControl:
                return "ChannelAudioControl";
            case MediaTrack:
                return "ChannelAudioTrack";
            case MediaVolume:
                return "ChannelAudioVolume";
            case MediaMode:
                return "ChannelAudioMode";
            case Multilabel:
                break;
            case NotDefined:
                break;
            case MediaBalance:
            case MediaTreble:
            case MediaBass:
                // Balance, treble and bass share one class name because ChannelAudioBTB tells them
                // apart by its BTBType.
                return "ChannelAudioBTB";
        }

        return null;
    }

    public boolean isDouble() {
        return isDouble;
    }

    public void setDouble(boolean isDouble) {
        this.isDouble = isDouble;
    }

    /**
     * The second slot of a double channel sits right after address, and getDoublePercent reads it
     * as the low byte.
     */
    public void setDoubleValue(int value) {
        DMXValues.changeValueAtIndex(address + 1, value);
    }

    public void setValue(int value) {
        DMXValues.changeValueAtIndex(address, value);
    }

    public int getDoubleValue() {
        return DMXValues.getValueAtIndex(address + 1);
    }

    public int getValue() {
        return DMXValues.getValueAtIndex(address);
    }

    /**
     * A double channel's two slots read as one 16-bit value, as a percentage of 65535: 32768 gives 50.
     */
    public int getDoublePercent() {
        // Dividing by a float keeps the fraction for rounding: high 1 and low 0 gives 25600 /
        // 65535 = 0.39, which rounds to 0.
        return Math.round((getValue() * 256 + getDoubleValue()) * 100 / 65535f);
    }

    public int getAddress() {
        return address;
    }
}
