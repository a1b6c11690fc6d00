/*
 * Turns a custom device's switch channel on or off when its enable toggle changes, then sends the
 * scene values for the adapter's zone while the driver is logged in.
 */
package app.channel.ui;

import android.widget.CompoundButton;

import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.devices.Device;
import pl.solnolix.px272.definitions.devices.channels.ChannelSwitch;

public final class CustomDeviceCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final DeviceAdapter adapter;
    public final Device device;
    public final ExtendedControlHolder viewHolder;

    public CustomDeviceCheckedListener(DeviceAdapter adapter, Device device, ExtendedControlHolder viewHolder) {
        this.adapter = adapter;
        this.device = device;
        this.viewHolder = viewHolder;
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes made while the adapter is binding rows are ignored, so setting a toggle during
        // binding neither writes to the model nor sends anything.
        if (!adapter.binding) {
            // The cast requires the device to be a Device.DeviceCustom. A device without a switch
            // channel returns with nothing changed.
            ChannelSwitch cs = ((Device.DeviceCustom)device).getChannelSwitch();
            if (cs == null) return;
            cs.setIsOn(isChecked);
            if (DriversSingleton.getCurrentDriver().isLogged()) {
                DriversSingleton.getCommunication(viewHolder.enableSwitch.getContext().getApplicationContext())
                        .sendEditableSceneValues(adapter.zoneIndex);
            }
        }
    }
}
