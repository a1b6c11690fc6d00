/*
 * A water device that wraps a single ChannelWater and reads and writes its value directly.
 */
package pl.solnolix.px272.definitions.devices;

import android.util.Log;

import java.util.ArrayList;

import pl.solnolix.px272.definitions.devices.channels.Channel;
import pl.solnolix.px272.definitions.devices.channels.ChannelWater;

public class DeviceWater extends Device {

    private ChannelWater channelWater;

    public DeviceWater() {}

    public DeviceWater(final ArrayList<Channel> channels) {
        super(channels);
        // getDMXValue and setValue depend on channelWater, which is set only when the list holds
        // exactly one channel; with more, the constructor logs and returns, and an empty list
        // throws from get(0).
        if (channels.size() > 1) {
            Log.e(DeviceWater.class.getName(), "channels array should have only one water channel");
            return;
        }
        this.channelWater = (ChannelWater)channels.get(0);
    }

    public int getDMXValue() {
        return channelWater.getValue();
    }

    public void setValue(final int value) {
        channelWater.setValue(value);
    }
}
