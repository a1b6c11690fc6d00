/*
 * Handles taps on scene device rows. With action 0 the tag is the row's Device. Outside edit mode,
 * a device that is not a switch opens a SceneDialogFragment for that row position, and its
 * dismissal runs a SceneUpdateRunnable on the scene fragment; in edit mode the tap toggles the
 * row's checkbox. Any other action treats the tag as a SwitchHolder and flips its toggle outside
 * edit mode, or selects and toggles the row in edit mode. Taps during binding do nothing.
 */
package app.channel.ui;

import android.os.Bundle;
import android.view.View;

import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.devices.Device;

public final class DeviceClickListener implements View.OnClickListener {
    public final DeviceAdapter owner;
    /**
     * Holds either a Device or a SwitchHolder, depending on action. The cast in onClick fails if
     * the two do not match.
     */
    public final Object tag;
    public final BaseRowHolder viewHolder;
    public final int action;

    public DeviceClickListener(DeviceAdapter owner, Object tag, BaseRowHolder viewHolder, int action) {
        this.owner = owner;
        this.tag = tag;
        this.viewHolder = viewHolder;
        this.action = action;
    }

    @Override public void onClick(View v) {
        switch (action) {
            case 0: // device row tap
                if (!owner.binding && !DriversSingleton.getInstance().isEditMode()) {
                    Device device = (Device) tag;
                    int pos = viewHolder.getAdapterPosition();
                    // Tapping a switch device opens no dialog.
                    if (!(device instanceof Device.DeviceSwitch)) {
                        SceneEditFragment p = owner.fragment;
                        if (p != null) {
                            // Open the device control dialog
                            Bundle b = new Bundle();
                            b.putInt("arg_zone_position", p.zonePosition);
                            // The adapter position is passed as the device position, so the row
                            // order must match the zone's device list, which SceneEditFragment
                            // hands to the adapter.
                            b.putInt("arg_device_position", pos);
                            b.putBoolean("arg_multi", false);
                            
                            SceneDialogFragment f = new SceneDialogFragment();
                            f.setArguments(b);
                            f.runOnDismiss = new SceneUpdateRunnable(p, 0);
                            f.show(p.getActivity().getSupportFragmentManager(), "DeviceControl");
                        }
                    }
                } else if (!owner.binding && DriversSingleton.getInstance().isEditMode()) {
                    viewHolder.checkBox.toggle();
                }
                break;
            default: // switch row tap
                if (!owner.binding && !DriversSingleton.getInstance().isEditMode()) {
                    SwitchHolder sh = (SwitchHolder) tag;
                    // Only the view is changed here. Any model update has to come from the
                    // switch's checked-change listener.
                    sh.toggleSwitch.setChecked(!sh.toggleSwitch.isChecked());
                } else if (!owner.binding && DriversSingleton.getInstance().isEditMode()) {
                    // In edit mode the selection is updated before the checkbox is toggled.
                    DeviceAdapter.updateSelection(owner, viewHolder.getAdapterPosition());
                    viewHolder.checkBox.toggle();
                }
                break;
        }
    }
}
