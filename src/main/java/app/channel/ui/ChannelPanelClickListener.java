/*
 * Handles taps on the three buttons of a channel panel, with the action number fixed when
 * DeviceChannelsFragment builds the listener. Action 0 opens a colour picker seeded from the
 * panel's red, green and blue channels. Action 1 opens a choice menu of copy operations, plus a
 * merge entry when pasting is possible. Any other value undoes the panel's edits and closes its
 * host dialog. All state is read from the owner fragment, so several listeners can share one
 * owner.
 */
package app.channel.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import androidx.fragment.app.DialogFragment;

import app.colorpicker.dialog.ChoiceDialogFragment;
import app.colorpicker.dialog.ColorPickerDialogFragment;
import app.common.ActionMenuCallback;
import app.common.ColorChangeListener;
import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.devices.channels.Channel;

/**
 * Click listener for the reusable channel panel buttons (Color Picker, Action menu, Cancel).
 */
public final class ChannelPanelClickListener implements View.OnClickListener {
    public final DeviceChannelsFragment owner;
    /**
     * DeviceChannelsFragment.onResume passes 0, 1 and 2, and 2 falls into the default branch.
     */
    public final int action; // 0=ColorPicker, 1=Action menu, otherwise Cancel

    public ChannelPanelClickListener(DeviceChannelsFragment owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: // Color Picker
                // Requires redChannel, greenChannel and blueChannel to be set, which onCreate does
                // only for RGB devices, the only case where this button is visible. Color.rgb
                // expects each value in 0..255; for example 255, 128 and 0 give orange.
                int color = Color.rgb(owner.redChannel.getValue(), owner.greenChannel.getValue(), owner.blueChannel.getValue());
                Bundle cb = new Bundle();
                cb.putInt("color", color);
                ColorPickerDialogFragment cpd = new ColorPickerDialogFragment();
                cpd.setArguments(cb);
                cpd.listener = new ColorChangeListener(owner);
                cpd.show(owner.getParentFragmentManager(), "ColorPickerDialog");
                break;
            case 1: // Action menu
                boolean isPasteEnabled = false;
                // Paste is offered only if the user holds copied channels and at least one of this
                // panel's channels has a copied value stored under its class's simple name. The
                // loop stops at the first match.
                if (DriversSingleton.getCurrentDriver().getCurrentUser().hasCopiedChannels()) {
                    for (Channel channel : (ArrayList<Channel>) owner.channels) {
                        if (DriversSingleton.getCurrentDriver().getCurrentUser()
                                .getCopiedValueOfChannel(channel.getClass().getSimpleName()) != null) {
                            isPasteEnabled = true;
                            break;
                        }
                    }
                }

                // The first three items are always added, so the merge entry, when present, comes
                // last at index 3.
                ArrayList<String> menuItems = new ArrayList<>();
                menuItems.add(owner.getString(R.string.copy_single_device));
                menuItems.add(owner.getString(R.string.copy_all_devices));
                menuItems.add(owner.getString(R.string.cancel));
                if (isPasteEnabled) {
                    menuItems.add(owner.getString(R.string.merge_devices));
                }

                ChoiceDialogFragment dialog = ChoiceDialogFragment.newInstance(menuItems.toArray(new String[0]));
                dialog.listener = new ActionMenuCallback(owner);
                dialog.show(owner.getActivity().getSupportFragmentManager(), "ActionMenu");
                break;
            default: // Cancel button
                // Restore original channel values before closing
                owner.restoreChannelValues();
                
                // Dismiss the parent dialog
                if (owner.getParentFragment() instanceof DialogFragment) {
                    DialogFragment dialogFrag = (DialogFragment) owner.getParentFragment();
                    dialogFrag.dismiss();
                }
                break;
        }
    }
}
