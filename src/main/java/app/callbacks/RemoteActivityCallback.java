/*
 * Groups callbacks that a RemoteActivity hands to dialogs and RxJava chains, with mode picking
 * what onResult receives. Mode 2 receives a Boolean reconnect result, and any other mode receives
 * a Throwable. apply copies a driver list, and onCancel returns to the configuration only once the
 * current driver is logged in or offline.
 */
package app.callbacks;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.colorpicker.dialog.DialogCallback;
import io.reactivex.functions.Function;
import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.remote_activity.RemoteActivity;

/**
 * Callbacks of the remote activity: reconnect result (mode 2), errors (other modes), the driver
 * list mapping and the return to the configuration.
 */
public final class RemoteActivityCallback implements DialogCallback, Function {

    public final int mode;
    public final RemoteActivity activity;

    public RemoteActivityCallback(final RemoteActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public void onResult(Object result) {
        final RemoteActivity a = this.activity;
        switch (this.mode) {
            case 2: {
                final Boolean reconnected = (Boolean) result;
                // Only a success resets reconnectAttempts; a false result leaves the counter as it
                // is and shows the failure.
                if (reconnected) {
                    a.progressDialog.dismiss();
                    a.recreate();
                    a.reconnectAttempts = 0;
                } else {
                    a.showReconnectFailure(a.progressDialog);
                }
                break;
            }
            default: {
                final Throwable throwable = (Throwable) result;
                // Falls back to toString() when the message is null, so Log.e never gets a null
                // message.
                final String message = throwable.getMessage() != null ? throwable.getMessage() : throwable.toString();
                Log.e("RemoteActivity", message);
                a.showReconnectFailure(a.progressDialog);
                break;
            }
        }
    }


    @Override
    public Object apply(Object object) {
        final RemoteActivity activity = this.activity;
        @SuppressWarnings("unchecked") final List<Driver> objectList = (List<Driver>) object;
        List<Driver> drivers = new ArrayList<>(objectList.size());
        drivers.addAll(objectList);
        // In remote mode, one extra new Driver() is appended after the copied entries, so three
        // found drivers yield a list of four.
        if (activity.isRemote) drivers.add(new Driver());
        return drivers;
    }

    // Returns to the configuration once the current driver is logged in or offline
    @Override
    public void onCancel() {
        if (!DriversSingleton.getCurrentDriver().isLogged() && !DriversSingleton.getCurrentDriver().isOffline()) {
            return;
        }
        this.activity.returnToConfiguration(false);
    }

    @Override
    public void onConfirm() {
    }
}
