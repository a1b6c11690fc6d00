/*
 * Gives the brightness channel a white full colour, RGB 255, 255, 255, both stored in ChannelColor
 * and returned by the override.
 */
package pl.solnolix.px272.definitions.devices.channels;

import android.graphics.Color;

/**
 * Class representing Brightness channel in DW Color devices.
 */
public class ChannelDWBrightness extends ChannelColor {

    public ChannelDWBrightness(int address) {
        super(address, ChannelDWBrightness.class.getSimpleName(), Color.rgb(255, 255, 255));
    }

    public int getRGBFullColor() {
        return Color.rgb(255, 255, 255);
    }
}
