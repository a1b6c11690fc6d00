package app.channel.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.callbacks.ColorSpaceConverter;
import app.callbacks.DialogKeyListener;
import y1.D_2;
import y1.a_2;
import y1.k_2;

/**
 * Dialog that hosts a DeviceChannelsFragment for either one device or several, chosen by
 * "arg_multi".
 */
public class SceneDialogFragment extends k_2 {
    public ColorSpaceConverter listener = null;
    public Runnable runOnDismiss = null;

    @Override
    public final void F() {
        super.F();
        Dialog dialog = this.k0;
        if (dialog != null && dialog.getWindow() != null) {
            // Color 0 is fully transparent, so only the inflated layout is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogKeyListener(this, 1));
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // runOnDismiss runs after the base dismiss handling, and only when it has been set.
        super.onDismiss(dialogInterface);
        Runnable runnable = this.runOnDismiss;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public final void v(Bundle bundle) {
        super.v(bundle);
        T();
    }

    @Override
    public final View x(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        DeviceChannelsFragment deviceChannelsFragment;
        S();
        View inflate = layoutInflater.inflate(2131492922, viewGroup, false);
        // The child fragment is added only when there is no saved state, so recreating the dialog
        // does not stack a second copy.
        if (bundle == null) {
            Bundle arguments = this.k;
            // When "arg_multi" is false or absent, a single device is taken from
            // "arg_device_position". Otherwise the list under "arg_device_positions" is passed
            // through.
            if (arguments == null || !arguments.getBoolean("arg_multi", false)) {
                int zonePosition = arguments.getInt("arg_zone_position");
                int devicePosition = arguments.getInt("arg_device_position");
                deviceChannelsFragment = new DeviceChannelsFragment();
                Bundle singleArgs = new Bundle();
                singleArgs.putInt("device_position", devicePosition);
                // Scene index is always 0, in both branches.
                singleArgs.putInt("scene_index", 0);
                singleArgs.putInt("zone_position", zonePosition);
                deviceChannelsFragment.M(singleArgs);
            } else {
                int zonePosition = arguments.getInt("arg_zone_position");
                ArrayList<Integer> integerArrayList = arguments.getIntegerArrayList("arg_device_positions");
                deviceChannelsFragment = new DeviceChannelsFragment();
                Bundle multiArgs = new Bundle();
                multiArgs.putIntegerArrayList("device_position_list", integerArrayList);
                multiArgs.putInt("scene_index", 0);
                multiArgs.putInt("zone_position", zonePosition);
                deviceChannelsFragment.M(multiArgs);
            }
            D_2 manager = h();
            a_2 transaction = new a_2(manager);
            transaction.e(2131296521, deviceChannelsFragment, null, 2);
            transaction.d(false);
        }
        return inflate;
    }
}
