/*
 * Reacts to a driver picked in the driver list, acting as a Kotlin Function1 so it can be passed
 * where a lambda is expected. Mode 0 treats the call as a plain selection and hands the driver to
 * the host. Any other mode opens the driver's action menu, whose choice is handled by
 * DriverConfirmCallback. Both branches return Unit.INSTANCE because Function1 must return a value.
 */
package app.remote;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.colorpicker.dialog.ChoiceDialogFragment;
import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.Driver;

public final class DriverActionCallback implements Function1<Object, Object> {
    public final int mode;
    public final DriverListFragment host;

    public DriverActionCallback(DriverListFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                this.host.onDriverSelected((Driver) obj);
                return Unit.INSTANCE;
            default:
                // The argument is cast without a check, so passing anything other than a Driver
                // throws ClassCastException.
                Driver driver = (Driver) obj;
                // Only remote drivers backed by a stored profile get the action menu.
                if (driver.isRemoteLoginDriver() && driver.getRemoteProfileId() != null) {
                    ChoiceDialogFragment menu = ChoiceDialogFragment.newInstance(new String[]{host.getString(R.string.remote_driver_reconnect), host.getString(R.string.remote_driver_delete)});
                    // The callback keeps this driver so the later reconnect or delete choice acts
                    // on it.
                    menu.listener = new DriverConfirmCallback(host, driver);
                    menu.show(host.getActivity().getSupportFragmentManager(), "ActionMenu");
                }
                return Unit.INSTANCE;
        }
    }
}
