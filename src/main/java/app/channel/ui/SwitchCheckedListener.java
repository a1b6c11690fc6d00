/*
 * Writes a switch row's toggle state to the first channel of the device at that row, then sends
 * the scene values for the adapter's zone while the driver is logged in. Toggles made while rows
 * are being bound are ignored.
 */
package app.channel.ui;

import android.widget.CompoundButton;

import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.devices.Device;
import pl.solnolix.px272.definitions.devices.channels.ChannelSwitch;

public final class SwitchCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final DeviceAdapter adapter;
    public final SwitchHolder viewHolder;

    public SwitchCheckedListener(DeviceAdapter adapter, SwitchHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!adapter.binding) {
            // The device is looked up by the row's current adapter position instead of being
            // stored, so it follows row moves. Its first channel must be a ChannelSwitch.
            int pos = viewHolder.getAdapterPosition();
            Device device = (Device) adapter.devices.get(pos);
            ChannelSwitch cs = (ChannelSwitch) device.getChannels().get(0);
            cs.setIsOn(isChecked);
            if (DriversSingleton.getCurrentDriver().isLogged()) {
                // zoneIndex holds the zone index set by SceneEditFragment.
                DriversSingleton.getCommunication(viewHolder.toggleSwitch.getContext().getApplicationContext())
                        .sendEditableSceneValues(adapter.zoneIndex);
            }
        }
    }
}
