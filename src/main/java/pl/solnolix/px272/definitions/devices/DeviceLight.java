/*
 * A light device whose color DeviceUtils derives from its channels. The constructor stores the RGB
 * check and the color, but getColor recomputes from the channels on each call, so setColor does
 * not change what getColor returns.
 */
package pl.solnolix.px272.definitions.devices;

import android.graphics.Color;

import java.util.ArrayList;

import pl.solnolix.px272.definitions.devices.channels.Channel;
import pl.solnolix.px272.definitions.devices.channels.DeviceUtils;

public class DeviceLight extends Device {
    private int color = Color.BLACK;
    private boolean isRGB = false;
    private boolean isRGBW = false;

    public DeviceLight() {}

    public DeviceLight(ArrayList<Channel> channels) {
        super(channels);
        this.isRGB = DeviceUtils.isRGBDevice(channels);
        this.color = DeviceUtils.calculateCurrentColor(channels);
    }

    public int getColor() {
        return DeviceUtils.calculateCurrentColor(this.getChannels());
    }

    public void setColor(int color) {
        this.color = color;
    }
}
