/*
 * Neutral white channel whose full colour, RGB 255, 255, 255, is stored in ChannelColor and also
 * returned by the override.
 */
package pl.solnolix.px272.definitions.devices.channels;

import android.graphics.Color;

public class ChannelNeutralWhite extends ChannelColor {
    public ChannelNeutralWhite(int address) {
        super(address, ChannelNeutralWhite.class.getSimpleName(), Color.rgb(255, 255, 255));
    }

    @Override
    public int getRGBFullColor() {
        return Color.rgb(255, 255, 255);
    }
}
