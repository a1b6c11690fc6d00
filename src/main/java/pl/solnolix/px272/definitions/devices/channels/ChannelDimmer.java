/*
 * Dimmer channel whose white full colour comes from ChannelColor's stored value, with no override.
 */
package pl.solnolix.px272.definitions.devices.channels;

import android.graphics.Color;

public class ChannelDimmer extends ChannelColor {

    public ChannelDimmer(int address) {
        super(address, ChannelDimmer.class.getSimpleName(), Color.rgb(255, 255, 255));
    }

}
