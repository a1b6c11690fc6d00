/*
 * Stores a device row's checkbox state on the device and updates the adapter's selection for that
 * row, ignoring changes made while the adapter is binding rows.
 */
package app.channel.ui;

import android.widget.CompoundButton;

import pl.solnolix.px272.definitions.devices.Device;

public final class DeviceCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final DeviceAdapter adapter;
    public final Device device;
    public final BaseRowHolder viewHolder;

    public DeviceCheckListener(DeviceAdapter adapter, Device device, BaseRowHolder viewHolder) {
        this.adapter = adapter;
        this.device = device;
        this.viewHolder = viewHolder;
    }

    /**
     * The adapter position is read when the change happens, so the selection follows the row's
     * current position rather than its position when the listener was built.
     */
    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { if (!adapter.binding) { device.setChecked(isChecked); DeviceAdapter.updateSelection(adapter, viewHolder.getAdapterPosition()); } }
}
