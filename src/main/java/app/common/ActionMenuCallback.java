package app.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;

import app.channel.ui.DeviceChannelsFragment;
import app.channel.ui.SceneDialogFragment;
import app.channel.ui.SceneEditFragment;
import app.channel.ui.SceneUpdateRunnable;
import app.colorpicker.dialog.ChoiceCallback;
import app.colorpicker.dialog.LoginDialog;
import app.colorpicker.dialog.ScanDialog;
import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.User;
import pl.solnolix.px272.definitions.devices.Device;
import pl.solnolix.px272.definitions.devices.channels.Channel;
import pl.solnolix.px272.master_speed_activity.TorsaNexActivty;

/**
 * Handles the choice of an action menu (ChoiceDialogFragment); mode tells which menu it is, owner
 * is the screen that opened it.
 */
public final class ActionMenuCallback implements ChoiceCallback {
    public final int mode;
    public final Object owner;

    public ActionMenuCallback(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    public ActionMenuCallback(DeviceChannelsFragment panel) {
        this(7, panel);
    }

    @Override
    public void onChoice(int index) {
        switch (this.mode) {
            case 4: {
                // The add-driver menu of the driver list: manual, scan, JSON.
                Fragment fragment = (Fragment) this.owner;
                if (index == 0) {
                    // A remote login starts with a fresh, empty driver as the current one.
                    DriversSingleton.getInstance().setCurrentDriver(new Driver());
                    Bundle args = new Bundle();
                    args.putBoolean("key_outside_login", true);
                    LoginDialog dialog = new LoginDialog();
                    dialog.setArguments(args);
                    dialog.show(fragment.requireActivity().getSupportFragmentManager(), "LoginDialog");
                } else if (index == 1) {
                    new ScanDialog().show(fragment.requireActivity().getSupportFragmentManager(), "ScanDialog");
                } else if (index == 2) {
                    // The picked file comes back to DriverListFragment.onActivityResult.
                    fragment.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT)
                            .addCategory(Intent.CATEGORY_OPENABLE).setType("application/json"), 1);
                }
                return;
            }
            case 6: {
                // The scene editor's menu: set all to max, set all to min and, in edit mode, edit
                // the checked devices together, check all, uncheck all.
                SceneEditFragment fragment = (SceneEditFragment) this.owner;
                switch (index) {
                    case 0:
                        fragment.setAllValues(255);
                        break;
                    case 1:
                        fragment.setAllValues(0);
                        break;
                    case 2: {
                        if (fragment.checkedPositions.isEmpty()) {
                            Toast.makeText(fragment.getActivity(), R.string.nothing_selected, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        ArrayList<Integer> positions = new ArrayList<>(fragment.checkedPositions);
                        Collections.sort(positions);
                        Bundle b = new Bundle();
                        b.putInt("arg_zone_position", fragment.zonePosition);
                        b.putBoolean("arg_multi", true);
                        b.putIntegerArrayList("arg_device_positions", positions);
                        SceneDialogFragment f = new SceneDialogFragment();
                        f.setArguments(b);
                        f.runOnDismiss = new SceneUpdateRunnable(fragment, 0);
                        f.show(fragment.requireActivity().getSupportFragmentManager(), "DeviceControl");
                        break;
                    }
                    case 3:
                        fragment.setAllChecked(true);
                        break;
                    case 4:
                        fragment.setAllChecked(false);
                        break;
                }
                return;
            }
            case 7: {
                // The channel panel's menu: copy this device, copy all shown devices, cancel (only
                // closes the menu), merge (pastes the copied values into the channels of the same
                // kind).
                DeviceChannelsFragment panel = (DeviceChannelsFragment) this.owner;
                User user = DriversSingleton.getCurrentDriver().getCurrentUser();
                switch (index) {
                    case 0:
                        user.addCopiedChannels(((Device) panel.devices.get(0)).getChannels());
                        break;
                    case 1:
                        user.addCopiedChannels(panel.channels);
                        break;
                    case 3: {
                        for (Channel channel : (ArrayList<Channel>) panel.channels) {
                            Integer copied = user.getCopiedValueOfChannel(channel.getClass().getSimpleName());
                            if (copied != null) {
                                channel.setValue(copied);
                            }
                        }
                        if (panel.adapter != null) panel.adapter.notifyDataSetChanged();
                        if (panel.speedAdapter != null) panel.speedAdapter.notifyDataSetChanged();
                        panel.updateColorTiles();
                        if (DriversSingleton.getCurrentDriver().isLogged()) {
                            DriversSingleton.getCommunication(panel.requireContext().getApplicationContext()).sendEditableSceneValues(panel.zoneIndex);
                        }
                        break;
                    }
                }
                return;
            }
            case 8: {
                // The TorsaNex menu of the master and speed screen: its one item ("Dimmer") stores
                // the current master and speed on the driver and keeps the screen open.
                TorsaNexActivty activity = (TorsaNexActivty) this.owner;
                if (index == 0 && activity.communication != null) {
                    activity.communication.saveElementTorsaNex(activity.element);
                }
                return;
            }
        }
    }
}
