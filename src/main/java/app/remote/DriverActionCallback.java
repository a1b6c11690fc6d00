package app.remote;

import Z2.c_2;

import app.colorpicker.dialog.ChoiceDialogFragment;
import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.Driver;

public final class DriverActionCallback implements c_2 {
    public final int mode;
    public final DriverListFragment host;

    public DriverActionCallback(DriverListFragment host, int i) {
        this.mode = i;
        this.host = host;
    }

    @Override
    public final Object j(Object obj) {
        // Mode 0 selects the tapped driver; any other mode opens the reconnect/delete menu.
        switch (this.mode) {
            case 0:
                this.host.onDriverSelected((Driver) obj);
                return O2.j.a;
            default:
                Driver driver = (Driver) obj;
                // Only remote drivers backed by a stored profile get the action menu.
                if (driver.isRemoteLoginDriver() && driver.getRemoteProfileId() != null) {
                    DriverListFragment driverListFragment = this.host;
                    // Item order matters: 0 is reconnect and 1 is delete, as
                    // DriverConfirmCallback.onChoice expects.
                    ChoiceDialogFragment newInstance = ChoiceDialogFragment.newInstance(new String[]{driverListFragment.m(R.string.remote_driver_reconnect), driverListFragment.m(R.string.remote_driver_delete)});
                    // The same callback class later handles the delete confirmation for this
                    // driver.
                    newInstance.listener = new DriverConfirmCallback(driverListFragment, driver);
                    newInstance.V(driverListFragment.g().l(), "ActionMenu");
                }
                return O2.j.a;
        }
    }
}
