/*
 * Cold white channel whose full colour, RGB 201, 226, 255, is stored in ChannelColor and also
 * returned by the override.
 */
package pl.solnolix.px272.definitions.devices.channels;

import android.graphics.Color;

public class ChannelColdWhite extends ChannelColor {
    public ChannelColdWhite(int address) {
        super(address, ChannelColdWhite.class.getSimpleName(), Color.rgb(201, 226, 255));
    }

    @Override
    public int getRGBFullColor() {
        return Color.rgb(201, 226, 255);
    }
}
