package pl.solnolix.px272.definitions.devices.channels;

import android.graphics.Color;

/**
 * Class representing White Balance channel in DW Color devices.
 * */
public class ChannelDWColor extends ChannelColor {

    public ChannelDWColor(int address) {
        super(address, ChannelDWColor.class.getSimpleName(), Color.rgb(255, 255, 255));
    }

    /**
     * Always white, the same color passed to the constructor.
     */
    public int getRGBFullColor() {
        return Color.rgb(255, 255, 255);
    }
}
