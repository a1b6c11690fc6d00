package app.remote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
     * Mode values: 0 hides progress and queues a follow-up, 1 handles a login result, 2 shows the
     * login dialog, 3 opens RemoteActivity, 4 reacts to network state, and any other value syncs
     * the remote profile.
     */
    public final int mode;
    public final DriverListFragment host;

    public LoginStatusReceiver(DriverListFragment host, int i) {
        this.mode = i;
        this.host = host;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean z = false;
        boolean booleanExtra;

        int mode = this.mode;
        DriverListFragment host = this.host;
        RemoteProfileStore remoteProfileStore;
        switch (mode) {
            case 0:
                View findViewById;

                // The host may have no activity attached, in which case there is no progress view
                // to hide.
                if (host.getActivity() == null) {
                    findViewById = null;
                } else {
                    findViewById = host.getActivity().findViewById(R.id.layout_progress);
                }
                if (findViewById != null) {
                    if (host.searchTimeoutRunnable != null) {
                        findViewById.removeCallbacks(host.searchTimeoutRunnable);
                    }
                    // 8 is View.GONE.
                    findViewById.setVisibility(8);
                }
                // Cancelling the earlier request first keeps only one queued. Broadcasts arriving
                // within 600 ms collapse into a single run.
                if (host.pendingRequest != null) {
                    host.composeView.removeCallbacks(host.pendingRequest);
                    host.pendingRequest = null;
                }
                host.pendingRequest = new MultiTaskRunnable(14, this);
                host.composeView.postDelayed(host.pendingRequest, 600L);
                return;
            case 1:
                booleanExtra = intent.getBooleanExtra("pl.solnolix.272.isLogged_boolean_extra", false);
                Log.d("SIMPLE", "LoginReceiver triggered isLogged ".concat(String.valueOf(booleanExtra)));
                // Success needs both the extra and a current driver that reports itself logged in.
                // Anything else takes the error branch.
                if (booleanExtra && DriversSingleton.getCurrentDriver() != null && DriversSingleton.getCurrentDriver().isLogged()) {
                    Toast.makeText(host.getActivity(), host.getString(R.string.verbose_login_succeeded), 0).show();
                    // Drops the queued follow-up so it does not run after a successful login.
                    if (host.pendingRequest != null) {
                        host.composeView.removeCallbacks(host.pendingRequest);
                        host.pendingRequest = null;
                    }
                    boolean booleanExtra2 = intent.getBooleanExtra("pl.solnolix.272.isRemoteLogin_boolean_extra", false);
                    if (booleanExtra2) {
                        DriversSingleton.getCommunication(host.getActivity().getApplicationContext()).fetchSerialForRemoteDriver();
                        Driver currentDriver = DriversSingleton.getCurrentDriver();
                        String remoteProfileId = currentDriver != null ? currentDriver.getRemoteProfileId() : null;
                        if (remoteProfileId != null) {
                            remoteProfileStore = new RemoteProfileStore(host.getActivity().getApplication());
                            RemoteDriverProfile findProfile = remoteProfileStore.findProfile(remoteProfileId);
                            // hasConnected is written only on its first change, so later logins
                            // skip the profile rewrite.
                            if (findProfile != null && !findProfile.hasConnected) {
                                findProfile.hasConnected = true;
                                remoteProfileStore.updateProfile(findProfile);
                            }
                            // Records this profile as the most recent remote login.
                            remoteProfileStore.preferences.edit().putString("key_last_logged_in_remote_profile_id", remoteProfileId).apply();
                            host.refreshDrivers();
                        }
                    }
                    Activity jVar = host.getActivity();
                    int i = RemoteActivity.DEFAULT_VALUE;
                    Intent addFlags = new Intent(jVar, RemoteActivity.class).putExtra("ARG_IS_REMOTE", booleanExtra2);
                    if (intent.getBooleanExtra("pl.solnolix.272.isAutoLogin_boolean_extra", false)) {
                        // 268468224 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK, so an
                        // auto-login opens the remote screen in a fresh task.
                        addFlags.addFlags(268468224);
                    }
                    host.startActivity(addFlags);
                } else {
                    Activity jVar = host.getActivity();
                    // A missing code gives -1. That, index 0, anything past the array end, or an
                    // empty entry falls back to a default message.
                    int intExtra = intent.getIntExtra("pl.solnolix.272.loginErrorCode_int_extra", -1);
                    String[] stringArray = host.getResources().getStringArray(R.array.px2_login_error);
                    Toast.makeText(jVar, intExtra > 0 && intExtra < stringArray.length && !stringArray[intExtra].isEmpty() ? stringArray[intExtra] : host.getString(R.string.login_failed), 1).show();
                }
                // The progress dialog is dismissed after both success and failure.
                if (host.progressDialog != null) {
                    host.progressDialog.dismiss();
                    return;
                }
                return;
            case 2:
                // At most one progress dialog is shown; a repeat broadcast while it is visible
                // does nothing.
                if (host.progressDialog == null || !host.progressDialog.isShowing()) {
                    host.progressDialog = ProgressDialog.show(host.getActivity(), host.getString(R.string.logging_into_driver), host.getString(R.string.files_loading), true);
                    return;
                }
                return;
            case 3:
                host.startActivity(new Intent(host.getActivity(), RemoteActivity.class));
                return;
            case 4:
                ArrayList arrayList = host.drivers;
                NetworkInfo activeNetworkInfo = host.connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    int type = activeNetworkInfo.getType();
                    // Type 1 is TYPE_WIFI and 9 is TYPE_ETHERNET; only these start a driver
                    // search.
                    if (type == 1 || type == 9) {
                        host.refreshPending = true;
                        DriversSingleton.getCommunication(host.getActivity().getApplicationContext()).searchDrivers();
                    }
                    // The flag is true only on Ethernet and is reset to false for any other
                    // connected type.
                    if (type == 9) {
                        z = true;
                    }
                    host.wifiWarningShown = z;
                    return;
                }
                // With no active network, the driver list is cleared.
                host.refreshPending = false;
                host.driversSingleton.clearDriversList();
                arrayList.clear();
                SnapshotStateList<Driver> lockedA = UiBase.lock;
                lockedA = UiBase.lock;
                // Copying the just-cleared list leaves the shared UiBase.lock list empty as well.
                lockedA.clear();
                lockedA.addAll(arrayList);
                return;
            default:
                Driver currentDriver2 = DriversSingleton.getCurrentDriver();
                // Runs only for a profile-backed driver while an activity is attached.
                if (currentDriver2 != null && currentDriver2.getRemoteProfileId() != null && host.getActivity() != null) {
                    remoteProfileStore = new RemoteProfileStore(host.getActivity().getApplication());
                    RemoteDriverProfile findProfile2 = remoteProfileStore.findProfile(currentDriver2.getRemoteProfileId());
                    if (findProfile2 != null) {
                        // The serial number is always overwritten from the current driver.
                        findProfile2.serialNumber = currentDriver2.getSerialNumber();
                        String remoteFetchedLabel = currentDriver2.getRemoteFetchedLabel();
                        // A user-set label wins over the one fetched from the driver.
                        if (findProfile2.customLabel == null && remoteFetchedLabel != null && !remoteFetchedLabel.isEmpty()) {
                            findProfile2.label = remoteFetchedLabel;
                        }
                        remoteProfileStore.updateProfile(findProfile2);
                        host.refreshDrivers();
                        return;
                    }
                }
                return;
        }
    }
}
