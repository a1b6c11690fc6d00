/*
 * Serves both the reconnect-or-delete menu for a remote driver and the delete confirmation that
 * follows, implementing ChoiceCallback for the first and DialogCallback for the second. Choice 0
 * reconnects by selecting the driver again, and choice 1 opens a confirmation dialog that uses a
 * fresh instance of this class as its listener. Confirming removes the driver's stored profile and
 * its password, then refreshes the host's list.
 */
package app.remote;

import java.util.ArrayList;

import app.colorpicker.dialog.ChoiceCallback;
import app.colorpicker.dialog.ConfirmDialogFragment;
import app.colorpicker.dialog.DialogCallback;
import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.RemoteDriverProfile;

public final class DriverConfirmCallback implements ChoiceCallback, DialogCallback {
    public final DriverListFragment host;
    public final Driver driver;

    public DriverConfirmCallback(DriverListFragment driverListFragment, Driver driver) {
        this.host = driverListFragment;
        this.driver = driver;
    }

    @Override
    public void onChoice(int i) {
        DriverListFragment driverListFragment = this.host;
        Driver driver = this.driver;
        // Indices other than 0 and 1 are ignored.
        if (i == 0) {
            driverListFragment.onDriverSelected(driver);
        } else if (i == 1) {
            ConfirmDialogFragment confirmDialog = ConfirmDialogFragment.newInstance(driverListFragment.getString(R.string.remote_driver_delete), driverListFragment.getResources().getString(R.string.remote_add_delete_message, driver.getLabel()));
            confirmDialog.listener = new DriverConfirmCallback(driverListFragment, driver);
            confirmDialog.show(driverListFragment.getActivity().getSupportFragmentManager(), "ConfirmDialog");
        }
    }

    @Override
    public void onConfirm() {
        DriverListFragment driverListFragment = this.host;
        String id = this.driver.getRemoteProfileId();
        RemoteProfileStore remoteProfileStore = new RemoteProfileStore(driverListFragment.getActivity().getApplication());
        ArrayList<RemoteDriverProfile> profiles = remoteProfileStore.loadProfiles();
        // Only the first profile with a matching id is removed; if none matches, the unchanged
        // list is saved back.
        int i = 0;
        while (i < profiles.size()) {
            if (profiles.get(i).id.equals(id)) {
                profiles.remove(i);
                break;
            }
            i++;
        }
        remoteProfileStore.saveProfiles(profiles);
        // The password is kept under its own per-profile key outside the profile JSON, so it must
        // be removed separately; for id abc the key is remote_profile_pw_abc.
        remoteProfileStore.preferences.edit().remove("remote_profile_pw_" + id).apply();
        driverListFragment.refreshDrivers();
    }

    /**
     * Cancelling the confirmation leaves the profile and password untouched.
     */
    @Override
    public void onCancel() {
    }
}
