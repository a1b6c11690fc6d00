/*
 * Handles clicks on the driver list screen's action buttons, with one listener class serving three
 * buttons chosen by the mode given at construction. Mode 0 opens a three-item choice menu whose
 * selection goes to an ActionMenuCallback built with code 4. Mode 1 asks the host fragment to
 * search for drivers, and any other mode opens the system Wi-Fi settings.
 */
package app.remote;

import android.content.Intent;
import android.view.View;

import app.colorpicker.dialog.ChoiceDialogFragment;
import app.common.ActionMenuCallback;
import pl.solnolix.px272.R;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final DriverListFragment host;

    public ActionClickListener(DriverListFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DriverListFragment fragment = this.host;
                ChoiceDialogFragment menu = ChoiceDialogFragment.newInstance(new String[]{fragment.getString(R.string.remote_add_manual), fragment.getString(R.string.remote_add_scan), fragment.getString(R.string.remote_add_json)});
                menu.listener = new ActionMenuCallback(4, fragment);
                menu.show(fragment.getActivity().getSupportFragmentManager(), "ActionMenu");
                return;
            case 1:
                this.host.startDriverSearch();
                return;
            default:
                // Any mode other than 0 or 1 lands here, so an unexpected value opens Wi-Fi
                // settings rather than failing.
                this.host.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                return;
        }
    }
}
