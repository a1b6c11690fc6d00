/*
 * Amber colour channel whose full colour, RGB 255, 191, 0, is stored in ChannelColor and also
 * returned by the override.
 */
package pl.solnolix.px272.definitions.devices.channels;

import android.graphics.Color;

public class ChannelAmber extends ChannelColor {
    public ChannelAmber(int address) {
        super(address, ChannelAmber.class.getSimpleName(), Color.rgb(255, 191, 0));
    }

    @Override
    public int getRGBFullColor() {
        return Color.rgb(255, 191, 0);
    }
}
