/*
 * Green colour channel whose full colour, RGB 0, 255, 0, is stored in ChannelColor and also
 * returned by the override.
 */
package pl.solnolix.px272.definitions.devices.channels;

import android.graphics.Color;

public class ChannelGreen extends ChannelColor {

    public ChannelGreen(int address) {
        super(address, ChannelGreen.class.getSimpleName(), Color.rgb(0, 255, 0));
    }

    public int getRGBFullColor() {
        return Color.rgb(0, 255, 0);
    }
}
