/*
 * Lists the drivers the user can log in to and opens a login dialog for the one picked. onResume
 * registers a set of broadcast receivers, rebuilds the list from locally found drivers plus saved
 * remote profiles that have connected, and starts a fresh search; onPause unregisters the same
 * receivers, so the two methods must stay paired. onCreate reads auto-login or session-lost
 * credentials from shared preferences, and onCreateView binds the Compose list to UiBase.drivers
 * and may start one background login with the last used remote profile. A remote profile can also
 * be imported from a picked JSON file through onActivityResult, which then opens its login like a
 * tapped card.
 */
package app.remote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.callbacks.MultiTaskRunnable;
import app.colorpicker.dialog.LoginDialog;
import app.ui.driver.UiBase;

import com.google.gson.JsonParseException;

import compose.DriverListContent;

import runnables.SearchTimeoutRunnable;

import kotlin.jvm.functions.Function2;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.RemoteDriverProfile;

public class DriverListFragment extends Fragment {
    /**
     * Shared holder of found drivers and the current driver; some methods below call
     * DriversSingleton.getInstance() directly and reach the same instance.
     */
    public final DriversSingleton driversSingleton = DriversSingleton.getInstance();
    public Driver currentDriver;
    /**
     * When true as the view is built, onCreateView starts a new driver search.
     */
    public boolean refreshPending;
    public ComposeView composeView;
    public View rootView;
    public ConnectivityManager connectivityManager;

    public LoginDialog loginDialog;

    public boolean wifiWarningShown;
    /**
     * Registered with the activity for the system connectivity broadcast, unlike the other
     * receivers, which go through LocalBroadcastManager.
     */
    public final LoginStatusReceiver connectivityReceiver = new LoginStatusReceiver(this, 4);
    public WifiManager wifiManager;
    public final LoginStatusReceiver foundDriverReceiver = new LoginStatusReceiver(this, 0);
    public ProgressDialog progressDialog;
    public SearchTimeoutRunnable searchTimeoutRunnable;

    public SharedPreferences prefs;

    /**
     * Filled in onCreate from shared preferences; savedDriverSerial stays -1 when no serial was
     * stored.
     */
    public boolean autoLogin = false;
    public String savedUser = null;
    public byte[] savedPasswordMd5 = null;
    public int savedDriverSerial = -1;

    /**
     * Read only when autoLogin or sessionLost is set, and used by onCreateView to pick the profile
     * for the automatic login.
     */
    public String autoLoginRemoteProfileId = null;
    /**
     * onCreateView runs again whenever the view is recreated, so this flag limits the automatic
     * login to one try per fragment instance.
     */
    public boolean autoLoginAttempted = false;

    public boolean sessionLost = false;

    /**
     * Working list rebuilt by refreshDrivers and then copied into UiBase.drivers, which the
     * Compose list reads.
     */
    public final ArrayList<Driver> drivers = new ArrayList<>();
    public final LoginStatusReceiver loginReceiver = new LoginStatusReceiver(this, 1);
    public final LoginStatusReceiver configDownloadedReceiver = new LoginStatusReceiver(this, 3);
    public final LoginStatusReceiver waitForConfigReceiver = new LoginStatusReceiver(this, 2);
    public final LoginStatusReceiver remoteSerialReceiver = new LoginStatusReceiver(this, 5);
    public MultiTaskRunnable pendingRequest = null;

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Debug item: makes a test driver whose address comes from a system property with a
        // built-in default, sets it as current and opens the login dialog.
        if (item.getItemId() == R.id.menu_list_debug) {

            try {
                InetAddress address = InetAddress.getByName(System.getProperty("px272.address", "172.20.9.27"));
                currentDriver = this.driversSingleton.setCurrentDriver(new Driver("test", address, 666));
                // The user gives the credentials in the login dialog, as for any found driver.
                this.loginDialog = new LoginDialog();
                loginDialog.show(this.getActivity().getSupportFragmentManager(), "LoginDialog");

                Intent i = new Intent();
                i.setAction("pl.solnolix.action_wait_for_config");
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        // Returns true for every item, so any menu selection counts as handled here, not only the
        // debug item.
        return true;
    }

    public final void onDriverSelected(Driver driver) {
        // Remote entries pass their profile id to the dialog, together with a flag marking a login
        // from outside the local search.
        if (driver.isRemoteLoginDriver()) {
            this.driversSingleton.setCurrentDriver(driver);
            String profileId = driver.getRemoteProfileId();
            Bundle args = new Bundle();
            args.putBoolean("key_outside_login", true);
            args.putString("key_remote_profile_id", profileId);
            LoginDialog dialog = new LoginDialog();
            dialog.setArguments(args);
            this.loginDialog = dialog;
            this.loginDialog.show(this.getActivity().getSupportFragmentManager(), "LoginDialog");
            return;
        }
        // A local driver opens the login dialog only while the singleton holds at least one found
        // driver; with a null or empty list a new search starts instead.
        if (this.driversSingleton.getDrivers() != null && this.driversSingleton.getDrivers().size() > 0) {
            this.driversSingleton.setCurrentDriver(driver);
            this.loginDialog = new LoginDialog();
            loginDialog.show(this.getActivity().getSupportFragmentManager(), "LoginDialog");
            return;
        }
        this.startDriverSearch();
    }

    /**
     * A remote driver imported from a picked JSON file (the add menu's third item), in the form
     * RemoteProfileStore keeps a profile: stored, then its login opens as its card would open it.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI leaves everything unchanged.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        RemoteProfileStore store = new RemoteProfileStore(getActivity().getApplication());
        RemoteDriverProfile profile;
        // The reader is closed by try-with-resources; read failures and malformed JSON both end
        // with a null profile, so they share one error toast.
        try (Reader reader = new InputStreamReader(getActivity().getContentResolver().openInputStream(data.getData()))) {
            profile = store.gson.fromJson(reader, RemoteDriverProfile.class);
        } catch (IOException | JsonParseException e) {
            profile = null;
        }
        // A profile without a host cannot be connected to and is rejected before anything is
        // stored.
        if (profile == null || profile.host == null || profile.host.isEmpty()) {
            Toast.makeText(getActivity(), R.string.remote_add_json_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // A JSON without an id gets a random UUID, so the stored profile and the driver built
        // below refer to the same id.
        if (profile.id == null) profile.id = UUID.randomUUID().toString();
        store.updateProfile(profile);
        // This driver carries only the remote flag and the profile id, which is enough for
        // onDriverSelected to take its remote branch.
        Driver remote = new Driver();
        remote.setRemoteLoginDriver(true);
        remote.setRemoteProfileId(profile.id);
        onDriverSelected(remote);
    }

    @Override
    public final void onPause() {
        // Open dialogs are dismissed so none stays shown while the fragment is paused.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }

        if (this.progressDialog != null) {
            progressDialog.dismiss();
        }

        // Each receiver registered in onResume is removed here with the same manager;
        // Context.unregisterReceiver throws for a receiver that is not registered, so the two
        // lists must match.
        this.getActivity().unregisterReceiver(this.connectivityReceiver);
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).unregisterReceiver(this.foundDriverReceiver);
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).unregisterReceiver(this.configDownloadedReceiver);
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).unregisterReceiver(this.loginReceiver);
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).unregisterReceiver(this.waitForConfigReceiver);
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).unregisterReceiver(this.remoteSerialReceiver);
        super.onPause();
    }

    @Override
    public final void onResume() {
        // The title view belongs to the activity, so it may be absent; it is reset on every
        // resume.
        TextView title = getActivity().findViewById(R.id.title_text_view);
        if (title != null) {
            title.setText(R.string.start_app);
        }

        Log.d(this.getClass().getName(), "ON RESUME");
        // The connectivity action is a system broadcast, so it is registered with the activity
        // rather than with LocalBroadcastManager.
        IntentFilter networkFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.getActivity().registerReceiver(this.connectivityReceiver, networkFilter);

        IntentFilter driverFilter = new IntentFilter("pl.solnolix.272.action_found_driver");
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(this.foundDriverReceiver, driverFilter);

        IntentFilter loginFilter = new IntentFilter("pl.solnolix.272.login");
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(this.loginReceiver, loginFilter);

        IntentFilter doneFilter = new IntentFilter("pl.solnolix.272.action_configuration_downloaded");
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(this.configDownloadedReceiver, doneFilter);

        IntentFilter waitFilter = new IntentFilter("pl.solnolix.action_wait_for_config");
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(this.waitForConfigReceiver, waitFilter);

        IntentFilter serialFilter = new IntentFilter("pl.solnolix.272.action_remote_serial_resolved");
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(this.remoteSerialReceiver, serialFilter);

        // The list is rebuilt from what the singleton holds now, before startDriverSearch below
        // clears the singleton and asks for new results.
        this.refreshDrivers();
        super.onResume();

        EventBus bus = EventBus.getDefault();
        // onResume runs many times but unregistration happens only in onDestroy, and EventBus
        // rejects a second registration of the same subscriber, hence the check.
        if (!bus.isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.startDriverSearch();
    }

    public final void refreshDrivers() {
        // A detached fragment has no activity and so no preferences to read; nothing changes then.
        if (getActivity() == null) return;

        RemoteProfileStore store = new RemoteProfileStore(getActivity().getApplication());
        List<RemoteDriverProfile> connectedRemotes = new ArrayList<>();
        // Only profiles marked hasConnected are listed; the others stay stored but hidden.
        for (RemoteDriverProfile p : store.loadProfiles()) {
            if (p.hasConnected) connectedRemotes.add(p);
        }

        // Locally found drivers whose address matches a connected remote profile are listed only once, as the remote entry
        drivers.clear();
        // A found driver is dropped when its address string equals a connected profile's host
        // exactly, so a profile whose host is a name, not a numeric address, never hides a local
        // entry.
        for (Driver d : DriversSingleton.getInstance().getDrivers()) {
            boolean dupe = false;
            String ip = d.getStringIpAddress();
            if (ip != null && !ip.isEmpty()) {
                for (RemoteDriverProfile p : connectedRemotes) {
                    if (ip.equals(p.host)) { dupe = true; break; }
                }
            }
            if (!dupe) {
                drivers.add(d);
            }
        }
        // Remote entries are appended after the local ones; the host label joins host and port, so
        // host "h" with port "50002" shows as "h:50002".
        for (RemoteDriverProfile p : connectedRemotes) {
            Driver remote = new Driver();
            remote.setRemoteLoginDriver(true);
            remote.setLabel(p.label);
            remote.setRemoteProfileId(p.id);
            remote.setRemotePort(p.port);
            remote.setRemoteUsername(p.username);
            remote.setRemoteHostLabel(p.host + ":" + p.port);
            remote.setSerialNumber(p.serialNumber);
            remote.setMac(p.mac);
            remote.setNetworkMask(p.networkMask);
            remote.setRemoteResolvedIp(p.resolvedIp);
            drivers.add(remote);
        }
        // UiBase.drivers is a SnapshotStateList, so clearing and refilling it updates the Compose
        // list without rebuilding the view.
        UiBase.drivers.clear();
        UiBase.drivers.addAll(drivers);
    }

    public final void startDriverSearch() {
        // Results from searchDrivers arrive later through the found-driver broadcast, so the
        // singleton list is emptied first.
        DriversSingleton.getInstance().clearDriversList();
        DriversSingleton.getCommunication(getActivity().getApplicationContext()).searchDrivers();
        // The live indicator is shown while searching; any earlier timeout is removed so only the
        // newest one, posted for 3000 ms, runs.
        View live = getActivity() == null ? null : getActivity().findViewById(R.id.live_indicator);
        if (live == null) return;
        live.setVisibility(View.VISIBLE);
        if (searchTimeoutRunnable != null) {
            live.removeCallbacks(searchTimeoutRunnable);
        }
        searchTimeoutRunnable = new SearchTimeoutRunnable(live, 1);
        live.postDelayed(searchTimeoutRunnable, 3000L);
    }

    @Subscribe
    public void onLoginError(TextHolder event) {
        if (this.progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.connectivityManager = (ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        prefs = this.getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // Auto-login is off unless the preference was saved as true.
        autoLogin = prefs.getBoolean(getString(R.string.preferences_autologin_key), false);

        // Set only when the launching intent carries the session-lost extra as true.
        sessionLost = this.getActivity().getIntent() != null
                && this.getActivity().getIntent().getBooleanExtra("pl.solnolix.272.session_lost", false);

        // The two branches read different keys: with auto-login the password is stored under the
        // user name alone, after a lost session under user name plus serial, e.g. "u" and 12 give
        // "u12".
        if (autoLogin) {
            this.savedUser = prefs.getString(getString(R.string.preferences_last_logged_in_username_key), null);
            if (savedUser != null) {
                savedDriverSerial = prefs.getInt(getString(R.string.preferences_last_logged_in_driver_serial_key), -1);
                String hexPass = prefs.getString(savedUser, null);
                if (hexPass != null) {
                    // The stored string is Base64 without line wrapping and decodes to the raw
                    // bytes kept in savedPasswordMd5.
                    savedPasswordMd5 = Base64.decode(hexPass, Base64.NO_WRAP);
                }
            }
        } else if (sessionLost) {
            android.app.Application app = this.getActivity().getApplication();
            SharedPreferences sp = app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            this.savedUser = sp.getString("key_preferences_last_logged_in_username_string", null);
            if (savedUser != null) {
                savedDriverSerial = sp.getInt("key_preferences__last_logged_in_driver_serial_int", -1);
                // A serial of -1 means none was saved, so no password key can be formed.
                if (savedDriverSerial != -1) {
                    String hexPass = sp.getString(savedUser + savedDriverSerial, null);
                    if (hexPass != null) {
                        savedPasswordMd5 = Base64.decode(hexPass, Base64.NO_WRAP);
                    }
                }
            }
        }

        // The last remote profile id is read in either case, for the automatic remote login in
        // onCreateView.
        if (autoLogin || sessionLost) {
            android.app.Application app = this.getActivity().getApplication();
            SharedPreferences sp = app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            autoLoginRemoteProfileId = sp.getString("key_last_logged_in_remote_profile_id", null);
        }

        // Only whether a password was found is logged, never its bytes.
        Log.d("AUTOLOGIN_DEBUG", "onCreate: autoLogin=" + autoLogin
                + " sessionWasLost=" + sessionLost
                + " savedUser=" + savedUser
                + " savedDriverSerial=" + savedDriverSerial
                + " md5PassPresent=" + (savedPasswordMd5 != null)
                + " autoLoginRemoteProfileId=" + autoLoginRemoteProfileId);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_menu, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the fragment's options menu, and so onOptionsItemSelected, is not
        // used.
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.fragment_driver_list, container, false);
        ComposeView view = rootView.findViewById(R.id.compose_view);
        this.composeView = view;

        // The list is bound to the shared UiBase.drivers, so refreshDrivers can change what is
        // shown after the view exists.
        SnapshotStateList<Driver> data = UiBase.drivers;
        String emptyTitle = getString(R.string.list_empty);
        String emptySubtitle = getString(R.string.list_empty_info);

        DriverActionCallback selectCallback = new DriverActionCallback(this, 0);
        DriverActionCallback menuCallback = new DriverActionCallback(this, 1);

        // The composition is disposed when the view tree's lifecycle is destroyed, not merely when
        // the view is detached.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        DriverListContent content = new DriverListContent(data, emptyTitle, emptySubtitle, selectCallback, menuCallback, 1);
        view.setContent((Function2) new ComposableLambdaImpl(-602703028, true, content));

        this.wifiManager = (WifiManager) this.getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // A toast is shown and Wi-Fi is switched on when it is off and wifiWarningShown is false.
        if (!this.wifiManager.isWifiEnabled() && !this.wifiWarningShown) {
            Toast.makeText(this.getActivity(), R.string.wifi_warning, Toast.LENGTH_LONG).show();
            this.wifiManager.setWifiEnabled(true);
        }

        if (this.refreshPending) {
            this.startDriverSearch();
        }

        // One automatic login attempt with the last used remote profile and its stored password
        if (!autoLoginAttempted && (autoLogin || sessionLost) && autoLoginRemoteProfileId != null) {
            autoLoginAttempted = true;
            // Nothing is done when the current driver is already logged in.
            if (DriversSingleton.getCurrentDriver() == null || !DriversSingleton.getCurrentDriver().isLogged()) {
                RemoteProfileStore store = new RemoteProfileStore(getActivity().getApplication());
                RemoteDriverProfile profile = store.findProfile(autoLoginRemoteProfileId);
                if (profile != null && profile.host != null && !profile.host.isEmpty()
                        && profile.username != null && !profile.username.isEmpty()) {
                    // The profile's password is kept in the store's preferences under
                    // "remote_profile_pw_" plus the profile id; without one the login is skipped.
                    String password = store.preferences.getString("remote_profile_pw_" + profile.id, null);
                    if (password != null && !password.isEmpty()) {
                        // Built like the entries in refreshDrivers, but without host label or
                        // resolved IP; the address is set in the thread below.
                        Driver remote = new Driver();
                        remote.setRemoteLoginDriver(true);
                        remote.setLabel(profile.label);
                        remote.setRemoteProfileId(profile.id);
                        remote.setRemotePort(profile.port);
                        remote.setRemoteUsername(profile.username);
                        remote.setSerialNumber(profile.serialNumber);
                        remote.setMac(profile.mac);
                        remote.setNetworkMask(profile.networkMask);
                        Context context = getActivity().getApplicationContext();
                        // The host name is resolved off the main thread, which allows no network.
                        new Thread(() -> {
                            try {
                                // If the host cannot be resolved the attempt ends silently, and
                                // since autoLoginAttempted is already true it is not retried.
                                remote.setIpAddress(InetAddress.getByName(profile.host));
                                DriversSingleton.getInstance().setCurrentDriver(remote);
                                int port;
                                try {
                                    // The profile keeps the port as text: "8080" gives 8080, while
                                    // an empty or non-numeric value falls back to 50002.
                                    port = Integer.parseInt(profile.port);
                                } catch (NumberFormatException ignored) {
                                    port = 50002;
                                }
                                DriversSingleton.getCommunication(context, port)
                                        .login(profile.username, password, true, true);
                            } catch (UnknownHostException ignored) {
                            }
                        }).start();
                    }
                }
            }
        }

        // The buttons live in the activity's layout, so each may be missing; each listener gets
        // its own code, 0 to 2.
        View backButton = this.getActivity().findViewById(R.id.back_button);
        if (backButton != null) {
            backButton.setOnClickListener(new ActionClickListener(this, 0));
        }

        View minimizeButton = this.getActivity().findViewById(R.id.minimize_button);
        if (minimizeButton != null) {
            minimizeButton.setOnClickListener(new ActionClickListener(this, 1));
        }

        View logoutButton = this.getActivity().findViewById(R.id.logout_button);
        if (logoutButton != null) {
            logoutButton.setOnClickListener(new ActionClickListener(this, 2));
        }

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onPause keeps onLoginError active while the fragment
        // is paused.
        EventBus.getDefault().unregister(this);
    }
}
