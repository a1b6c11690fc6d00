/*
 * Red colour channel whose full colour, RGB 255, 0, 0, is stored in ChannelColor and also returned
 * by the override.
 */
package pl.solnolix.px272.definitions.devices.channels;

import android.graphics.Color;

public class ChannelRed extends ChannelColor {


    public ChannelRed(int address) {
        super(address, ChannelRed.class.getSimpleName(), Color.rgb(255, 0, 0));
    }

    public ChannelRed() {
    }

    public int getRGBFullColor() {
        return Color.rgb(255, 0, 0);
    }
}
