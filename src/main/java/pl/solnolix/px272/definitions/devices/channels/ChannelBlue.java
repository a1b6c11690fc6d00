/*
 * Blue colour channel whose full colour, RGB 0, 0, 255, is stored in ChannelColor and also
 * returned by the override.
 */
package pl.solnolix.px272.definitions.devices.channels;

import android.graphics.Color;

public class ChannelBlue extends ChannelColor {

    public ChannelBlue(int address) {
        super(address, ChannelBlue.class.getSimpleName(), Color.rgb(0, 0, 255));
    }

    public ChannelBlue() {
    }

    public int getRGBFullColor() {
        return Color.rgb(0, 0, 255);
    }
}
