package app.remote;

import android.content.Intent;
import android.view.View;

import app.colorpicker.dialog.ChoiceDialogFragment;
import app.common.ActionMenuCallback;
import pl.solnolix.px272.R;
import y1.p_2;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final DriverListFragment host;

    public ActionClickListener(DriverListFragment host, int i) {
        this.mode = i;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 opens the add menu, 1 starts a driver search, and any other value opens Wi-Fi
        // settings.
        switch (this.mode) {
            case 0:
                p_2 fragment = this.host;
                // The item order (manual, scan, JSON) is what the choice indexes in the callback
                // refer to.
                ChoiceDialogFragment newInstance = ChoiceDialogFragment.newInstance(new String[]{fragment.m(R.string.remote_add_manual), fragment.m(R.string.remote_add_scan), fragment.m(R.string.remote_add_json)});
                newInstance.listener = new ActionMenuCallback(4, fragment);
                newInstance.V(fragment.g().l(), "ActionMenu");
                return;
            case 1:
                this.host.startDriverSearch();
                return;
            default:
                p_2 fragment2 = this.host;
                // Standard system action that opens the Wi-Fi settings screen.
                fragment2.P(new Intent("android.settings.WIFI_SETTINGS"));
                return;
        }
    }
}
