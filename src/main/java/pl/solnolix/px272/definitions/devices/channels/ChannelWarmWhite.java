/*
 * Warm white channel whose full colour, RGB 255, 241, 224, is stored in ChannelColor and also
 * returned by the override.
 */
package pl.solnolix.px272.definitions.devices.channels;

import android.graphics.Color;

public class ChannelWarmWhite extends ChannelColor {
    public ChannelWarmWhite(int address) {
        super(address, ChannelWarmWhite.class.getSimpleName(), Color.rgb(255, 241, 224));
    }

    @Override
    public int getRGBFullColor() {
        return Color.rgb(255, 241, 224);
    }
}
