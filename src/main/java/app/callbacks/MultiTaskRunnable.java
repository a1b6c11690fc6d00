/*
 * A Runnable that carries one of two tasks chosen by kind. Kind 0 asks the communication layer to
 * read statuses. Kind 14 refreshes the host fragment's driver list and, when auto-login or a lost
 * session applies and a saved user exists, makes the driver with the saved serial current and logs
 * in if it isn't logged in yet. Other kinds do nothing.
 */
package app.callbacks;

import android.util.Log;

import app.remote.DriverListFragment;
import app.remote.LoginStatusReceiver;

import java.util.ArrayList;

import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;

/**
 * kind picks the branch and target must be the type that branch casts to; a mismatched pair throws
 * ClassCastException.
 */
public final class MultiTaskRunnable implements Runnable {

    // variables
    public final int kind;

    /**
     * Its type depends on kind: ZoneElementsFragment for 0, LoginStatusReceiver for 14.
     */
    public final Object target;

    // constructors
    public MultiTaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // methods
    @Override
    public final void run() {
        switch(kind) {
            case 0: {
                ZoneElementsFragment fragment = (ZoneElementsFragment)target;
                DriversSingleton.getCommunication(fragment.getActivity().getApplicationContext()).readStatuses();
                break;
            }

            case 14: {
                DriverListFragment host = ((LoginStatusReceiver)target).host;

                // A null composeView skips the whole step, auto-login included.
                if (host.composeView != null) {
                    // The refresh runs first, and the serial search then reads host.drivers.
                    host.refreshDrivers();

                    // Auto-login: match driver by serial number
                    if (host.autoLogin || host.sessionLost) {
                        if (host.savedUser != null) {
                            boolean isDriverOnList = false;
                            ArrayList<Driver> drivers = host.drivers;
                            int size = drivers.size();
                            // The loop doesn't break, so the last match wins; with serials 5, 7, 5
                            // and a saved 5, the third driver becomes current.
                            for (int index = 0; index < size; index++) {
                                Driver driver = drivers.get(index);
                                //checks if saved serial is same as serial from driver
                                if (driver.getSerialNumber() == host.savedDriverSerial) {
                                    DriversSingleton.getInstance().setCurrentDriver(driver);
                                    isDriverOnList = true;
                                }
                            }
                            // With no match this checks whichever driver was already current.
                            boolean isLogged = DriversSingleton.getCurrentDriver() != null && DriversSingleton.getCurrentDriver().isLogged();
                            Log.d("AUTOLOGIN_DEBUG", "attempt: isDriverOnList=" + isDriverOnList +
                                    " isLogged=" + isLogged + " savedDriverSerial=" + host.savedDriverSerial + " driversFound=" + host.drivers.size());

                            // Logs in only when the saved driver was found and isn't logged in, so
                            // a logged-in driver isn't logged in twice.
                            if (isDriverOnList && !isLogged) {
                                DriversSingleton.getCommunication(host.getActivity().getApplicationContext())
                                        .login(host.savedUser, host.savedPasswordMd5, true, false);
                            }
                        }
                    }
                }

                break;
            }

        }
    }
}
