package app.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.colorpicker.dialog.ChoiceCallback;
import app.colorpicker.dialog.LoginDialog;
import app.colorpicker.dialog.ScanDialog;

import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;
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
                }
                // JSON (index 2): nothing in the program implies what it imports, so it does nothing.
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
