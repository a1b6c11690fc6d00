/*
 * Dialog fragment that hosts a DeviceChannelsFragment for either one device or a list of devices
 * in a zone. onCreate removes the title bar. onCreateView inflates the layout and, on first
 * creation only, adds the child fragment with arguments built from this fragment's own. onStart
 * makes the window background transparent and attaches a key listener, and onDismiss runs the
 * optional runOnDismiss callback.
 */
package app.channel.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import androidx.fragment.app.DialogFragment;

import app.callbacks.ColorSpaceConverter;
import app.callbacks.DialogKeyListener;

public class SceneDialogFragment extends DialogFragment {
    public ColorSpaceConverter listener = null;
    /**
     * Optional callback run after each dismissal; when it is null, nothing runs.
     */
    public Runnable runOnDismiss = null;

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogKeyListener(this, 1));
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        Runnable runnable = this.runOnDismiss;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Passing 0 as the theme keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        DeviceChannelsFragment deviceChannelsFragment;
        View view = layoutInflater.inflate(2131492922, viewGroup, false);
        // The child fragment is added only when there is no saved state. After recreation, the
        // child fragment manager restores the existing child, and adding it again would stack a
        // second copy.
        if (bundle == null) {
            // When there are no arguments, Bundle.EMPTY is used. That selects the single-device
            // branch with zone and device positions 0, because getInt defaults to 0.
            Bundle arguments = getArguments() == null ? Bundle.EMPTY : getArguments();
            if (!arguments.getBoolean("arg_multi", false)) {
                int zonePosition = arguments.getInt("arg_zone_position");
                int devicePosition = arguments.getInt("arg_device_position");
                deviceChannelsFragment = new DeviceChannelsFragment();
                Bundle singleArgs = new Bundle();
                singleArgs.putInt("device_position", devicePosition);
                singleArgs.putInt("scene_index", 0);
                singleArgs.putInt("zone_position", zonePosition);
                deviceChannelsFragment.setArguments(singleArgs);
            } else {
                int zonePosition = arguments.getInt("arg_zone_position");
                // This list is null when the key is absent, and it is passed on unchanged. Both
                // branches set scene_index to 0 and copy the zone position.
                ArrayList<Integer> devicePositions = arguments.getIntegerArrayList("arg_device_positions");
                deviceChannelsFragment = new DeviceChannelsFragment();
                Bundle multiArgs = new Bundle();
                multiArgs.putIntegerArrayList("device_position_list", devicePositions);
                multiArgs.putInt("scene_index", 0);
                multiArgs.putInt("zone_position", zonePosition);
                deviceChannelsFragment.setArguments(multiArgs);
            }
            // commit schedules the replace to run later, so the child fragment appears after
            // onCreateView returns.
            getChildFragmentManager().beginTransaction().replace(2131296521, deviceChannelsFragment).commit();
        }
        return view;
    }
}
