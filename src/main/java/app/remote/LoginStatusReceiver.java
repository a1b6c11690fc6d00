/*
 * Reacts to the broadcasts that drive searching for and logging into drivers from the driver list,
 * with the mode fixed at construction choosing the handling. Mode 0 stops the search timeout,
 * hides the progress layout and replaces any pending request with one posted after 600 ms. Mode 1
 * handles a login result, mode 2 shows a blocking progress dialog, and mode 3 opens
 * RemoteActivity. Mode 4 starts a search or empties the driver lists depending on the active
 * network, and other modes copy fetched driver details into the stored profile. All modes read and
 * write state held by the host fragment, such as pendingRequest, progressDialog and the driver
 * lists.
 */
package app.remote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import app.callbacks.MultiTaskRunnable;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import app.ui.driver.UiBase;
import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.RemoteDriverProfile;
import pl.solnolix.px272.remote_activity.RemoteActivity;

/** One receiver class for several broadcasts; {@code mode} selects which one it handles. */
public final class LoginStatusReceiver extends BroadcastReceiver {
    /**
     * Values 0 to 4 have their own branches, and any other value runs the profile update branch.
     */
    public final int mode;
    public final DriverListFragment host;

    public LoginStatusReceiver(DriverListFragment host, int i) {
        this.mode = i;
        this.host = host;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Stays false unless the active network is Ethernet; mode 4 copies it into
        // host.wifiWarningShown.
        boolean ethernet = false;
        boolean isLogged;

        RemoteProfileStore remoteProfileStore;
        switch (mode) {
            case 0:
                View progressView;

                // The fragment may be detached when the broadcast arrives, in which case there is
                // no progress view to hide.
                if (host.getActivity() == null) {
                    progressView = null;
                } else {
                    progressView = host.getActivity().findViewById(R.id.layout_progress);
                }
                if (progressView != null) {
                    if (host.searchTimeoutRunnable != null) {
                        progressView.removeCallbacks(host.searchTimeoutRunnable);
                    }
                    progressView.setVisibility(View.GONE);
                }
                // Removing the previous request before posting a new one collapses repeated
                // broadcasts within 600 ms into a single delayed run.
                if (host.pendingRequest != null) {
                    host.composeView.removeCallbacks(host.pendingRequest);
                    host.pendingRequest = null;
                }
                host.pendingRequest = new MultiTaskRunnable(14, this);
                host.composeView.postDelayed(host.pendingRequest, 600L);
                return;
            case 1:
                // A missing extra counts as a failed login.
                isLogged = intent.getBooleanExtra("pl.solnolix.272.isLogged_boolean_extra", false);
                Log.d("SIMPLE", "LoginReceiver triggered isLogged ".concat(String.valueOf(isLogged)));
                // The broadcast flag alone is not enough: the current driver must also report
                // itself logged in, otherwise the failure branch runs.
                if (isLogged && DriversSingleton.getCurrentDriver() != null && DriversSingleton.getCurrentDriver().isLogged()) {
                    Toast.makeText(host.getActivity(), host.getString(R.string.verbose_login_succeeded), Toast.LENGTH_SHORT).show();
                    // Drops any request still queued by mode 0 so it does not run after the login
                    // succeeded.
                    if (host.pendingRequest != null) {
                        host.composeView.removeCallbacks(host.pendingRequest);
                        host.pendingRequest = null;
                    }
                    boolean isRemoteLogin = intent.getBooleanExtra("pl.solnolix.272.isRemoteLogin_boolean_extra", false);
                    if (isRemoteLogin) {
                        DriversSingleton.getCommunication(host.getActivity().getApplicationContext()).fetchSerialForRemoteDriver();
                        Driver currentDriver = DriversSingleton.getCurrentDriver();
                        String remoteProfileId = currentDriver != null ? currentDriver.getRemoteProfileId() : null;
                        if (remoteProfileId != null) {
                            remoteProfileStore = new RemoteProfileStore(host.getActivity().getApplication());
                            RemoteDriverProfile profile = remoteProfileStore.findProfile(remoteProfileId);
                            // hasConnected is written only on the first successful login, so a
                            // profile that already has it set is not saved again.
                            if (profile != null && !profile.hasConnected) {
                                profile.hasConnected = true;
                                remoteProfileStore.updateProfile(profile);
                            }
                            // The id is stored even when no matching profile was found.
                            remoteProfileStore.preferences.edit().putString("key_last_logged_in_remote_profile_id", remoteProfileId).apply();
                            host.refreshDrivers();
                        }
                    }
                    Activity activity = host.getActivity();
                    // ARG_IS_REMOTE passes the remote-login flag on to RemoteActivity.
                    Intent remoteIntent = new Intent(activity, RemoteActivity.class).putExtra("ARG_IS_REMOTE", isRemoteLogin);
                    if (intent.getBooleanExtra("pl.solnolix.272.isAutoLogin_boolean_extra", false)) {
                        // An auto-login opens the remote screen in a fresh task.
                        remoteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    host.startActivity(remoteIntent);
                } else {
                    Activity activity = host.getActivity();
                    // An absent code reads as -1 and falls back to the generic message, as do code
                    // 0, codes past the array and empty entries. With a five-entry array, code 3
                    // shows entry 3 while code 5 shows login_failed.
                    int errorCode = intent.getIntExtra("pl.solnolix.272.loginErrorCode_int_extra", -1);
                    String[] errorMessages = host.getResources().getStringArray(R.array.px2_login_error);
                    Toast.makeText(activity, errorCode > 0 && errorCode < errorMessages.length && !errorMessages[errorCode].isEmpty() ? errorMessages[errorCode] : host.getString(R.string.login_failed), Toast.LENGTH_LONG).show();
                }
                // The dialog from mode 2 is dismissed after both success and failure, but the
                // reference is kept, which is why mode 2 also checks isShowing.
                if (host.progressDialog != null) {
                    host.progressDialog.dismiss();
                    return;
                }
                return;
            case 2:
                // A new dialog is created only when none exists or the last one is no longer
                // showing, so repeated broadcasts do not stack dialogs.
                if (host.progressDialog == null || !host.progressDialog.isShowing()) {
                    host.progressDialog = ProgressDialog.show(host.getActivity(), host.getString(R.string.logging_into_driver), host.getString(R.string.files_loading), true);
                    return;
                }
                return;
            case 3:
                host.startActivity(new Intent(host.getActivity(), RemoteActivity.class));
                return;
            case 4:
                ArrayList<Driver> drivers = host.drivers;
                NetworkInfo activeNetworkInfo = host.connectivityManager.getActiveNetworkInfo();
                // A null NetworkInfo means no active network, which skips to clearing the lists.
                if (activeNetworkInfo != null) {
                    int type = activeNetworkInfo.getType();
                    // Only Wi-Fi and Ethernet start a driver search.
                    if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
                        host.refreshPending = true;
                        DriversSingleton.getCommunication(host.getActivity().getApplicationContext()).searchDrivers();
                    }
                    // wifiWarningShown ends up true only on Ethernet; Wi-Fi and every other type
                    // set it to false.
                    if (type == ConnectivityManager.TYPE_ETHERNET) {
                        ethernet = true;
                    }
                    host.wifiWarningShown = ethernet;
                    return;
                }
                // With no active network, the pending-refresh flag is cleared and the singleton,
                // host and UI driver lists are all emptied.
                host.refreshPending = false;
                host.driversSingleton.clearDriversList();
                drivers.clear();
                SnapshotStateList<Driver> shownDrivers = UiBase.drivers;
                // Copying the just-cleared list leaves the shared UiBase.drivers list empty as well.
                shownDrivers.clear();
                shownDrivers.addAll(drivers);
                return;
            default:
                // Nothing happens unless there is a current remote driver, an attached activity
                // and a stored profile with that driver's id.
                Driver currentDriver = DriversSingleton.getCurrentDriver();
                if (currentDriver != null && currentDriver.getRemoteProfileId() != null && host.getActivity() != null) {
                    remoteProfileStore = new RemoteProfileStore(host.getActivity().getApplication());
                    RemoteDriverProfile profile = remoteProfileStore.findProfile(currentDriver.getRemoteProfileId());
                    if (profile != null) {
                        // The serial number is overwritten every time, even with null.
                        profile.serialNumber = currentDriver.getSerialNumber();
                        String remoteFetchedLabel = currentDriver.getRemoteFetchedLabel();
                        // A user-set label wins over the one fetched from the driver.
                        if (profile.customLabel == null && remoteFetchedLabel != null && !remoteFetchedLabel.isEmpty()) {
                            profile.label = remoteFetchedLabel;
                        }
                        remoteProfileStore.updateProfile(profile);
                        host.refreshDrivers();
                        return;
                    }
                }
                return;
        }
    }
}
