package pl.solnolix.px272.remote_activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.callbacks.ColorSpaceConverter;
import app.callbacks.LoginOperation;
import app.callbacks.MasterDialogFragment;
import app.callbacks.RemoteActivityCallback;
import app.callbacks.RemoteCancelListener;
import app.callbacks.RemoteDialogClickListener;
import app.callbacks.RemoteMenuListener;
import app.callbacks.ZoneElementsFragment;
import app.remote.RemoteProfileStore;
import io.reactivex.schedulers.Schedulers;
import pl.solnolix.px272.ConfigurationActivity;
import pl.solnolix.px272.ErrorReceiver;
import pl.solnolix.px272.R;
import pl.solnolix.px272.custom_ui.Utils;
import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Zone;
import pl.solnolix.px272.network.Communication;

/**
 * The screen after login: one page per zone of the logged-in user, each the grid of the zone's
 * elements. While it is in front the driver's statuses stay live. It opens the zone master,
 * switches edit mode, logs out, and logs in again when the driver drops the session.
 */
public class RemoteActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    /** Failed reconnects after which the launcher takes over, told that the session was lost. */
    private static final int MAX_RECONNECT_ATTEMPTS = 3;

    /** Logged in by host and port rather than found on the local network. */
    public boolean isRemote;
    public RemoteProfileStore preferences;
    public ProgressDialog progressDialog;
    public int reconnectAttempts;

    private ViewPager pager;
    private ArrayList<Zone> zones;
    private final ErrorReceiver errorReceiver = new ErrorReceiver();
    private final StatusReceiver statusReceiver = new StatusReceiver();

    public static Intent getLaunchingIntent(boolean isRemote, Context context) {
        return new Intent(context, RemoteActivity.class).putExtra("ARG_IS_REMOTE", isRemote);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The driver's NACKs come as a global broadcast; they are shown while this screen lives.
        ContextCompat.registerReceiver(this, errorReceiver, new IntentFilter(Communication.ACTION_ERROR),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        isRemote = getIntent().getBooleanExtra("ARG_IS_REMOTE", false);
        preferences = new RemoteProfileStore(this);
        Driver driver = DriversSingleton.getCurrentDriver();
        if (driver == null || driver.getCurrentUser() == null) {
            returnToConfiguration(false);
            return;
        }
        zones = driver.getCurrentUser().getZones();
        setContentView(R.layout.activity_remote);
        setSupportActionBar(findViewById(R.id.toolbar));
        pager = findViewById(R.id.zone_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return zones.size();
            }

            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putInt("zoneIndex", zones.get(position).getIndex());
                args.putInt("zonePosition", position);
                ZoneElementsFragment fragment = new ZoneElementsFragment();
                fragment.setArguments(args);
                return fragment;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitle(zones.get(position).getLabel());
                invalidateOptionsMenu();
            }
        });
        if (!zones.isEmpty()) {
            setTitle(zones.get(pager.getCurrentItem()).getLabel());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(Communication.ACTION_STATUS_CHANGED);
        filter.addAction(Communication.ACTION_ZONE_MASTER_CHANGED);
        filter.addAction(Communication.ACTION_PANEL_GOTO_PAGE);
        filter.addAction(Communication.ACTION_LOGIN);
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, filter);
        if (DriversSingleton.getCurrentDriver().isLogged()) {
            DriversSingleton.getCommunication(getApplicationContext()).startLiveUpdates();
        }
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        DriversSingleton.getCommunication(getApplicationContext()).stopLiveUpdates();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(errorReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_remote, menu);
        // The zone master action is a view with its title; a tap on it selects the entry.
        MenuItem master = menu.findItem(R.id.action_zone_master);
        master.getActionView().setOnClickListener(v -> onOptionsItemSelected(master));
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The zone master entry shows the level of the zone on screen.
        MenuItem master = menu.findItem(R.id.action_zone_master);
        master.setVisible(!zones.isEmpty());
        if (!zones.isEmpty()) {
            ((TextView) master.getActionView()).setCompoundDrawablesWithIntrinsicBounds(
                    Utils.chooseMasterIcon(this, zones.get(pager.getCurrentItem()).getMaster()), null, null, null);
        }
        menu.findItem(R.id.action_edit_mode).setChecked(DriversSingleton.getInstance().isEditMode());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_zone_master) {
            showZoneMaster(true);
            return true;
        }
        // The other entries are taken by their position: edit mode, log out, auto-login off.
        SharedPreferences prefs = preferences.preferences;
        new RemoteMenuListener(this, prefs.getBoolean(getString(R.string.preference_autologin_key), false), prefs)
                .onItemSelected(item.getOrder());
        return true;
    }

    /**
     * A volume key opens the zone master, which then closes itself 3 s later; further volume keys
     * change the level in the dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (getSupportFragmentManager().findFragmentByTag("MasterDialog") == null) {
                showZoneMaster(false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showZoneMaster(boolean fromActionBar) {
        MasterDialogFragment dialog = new MasterDialogFragment();
        Bundle args = new Bundle();
        args.putInt("zone_index", pager.getCurrentItem());
        args.putBoolean("pl.solnolix.master.bool.fromactionBar", fromActionBar);
        dialog.setArguments(args);
        // The entry's icon follows the level the dialog leaves.
        dialog.listener = d -> invalidateOptionsMenu();
        dialog.show(getSupportFragmentManager(), "MasterDialog");
    }

    public void toggleEditMode() {
        DriversSingleton.getInstance().setIsEditMode(!DriversSingleton.getInstance().isEditMode());
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Communication.ACTION_EDIT_MODE_CHANGED));
        invalidateOptionsMenu();
    }

    public void showLogoutConfirm() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.logout)
                .setMessage(R.string.logout_question)
                .setPositiveButton(R.string.logout, new RemoteDialogClickListener(this, 0))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Logs in again after the driver dropped the session: finds the drivers on the network, takes
     * the one last logged in to (or, for a remote login, the driver at the saved host) and logs in
     * with the saved user and password. Success recreates the screen.
     */
    public void searchDrivers() {
        reconnectAttempts++;
        progressDialog = ProgressDialog.show(this, getString(R.string.session_lost), getString(R.string.reconnecting),
                true, true, new RemoteCancelListener(this));
        Communication communication = DriversSingleton.getCommunication(getApplicationContext());
        int lastSerial = preferences.preferences.getInt("key_preferences__last_logged_in_driver_serial_int", -1);
        communication.getDriversInNetwork()
                .map(new RemoteActivityCallback(this, 0))
                .flatMapObservable(new ColorSpaceConverter(0))
                // a remote login's driver is the blank one added last, its address not yet known
                .filter(driver -> isRemote ? ((Driver) driver).getIpAddress() == null
                        : ((Driver) driver).getSerialNumber() == lastSerial)
                .firstOrError()
                .flatMap(new LoginOperation(this, communication))
                .observeOn(Schedulers.from(ContextCompat.getMainExecutor(this)))
                .subscribe(new RemoteActivityCallback(this, 2)::onResult, new RemoteActivityCallback(this, 1)::onResult);
    }

    public void showReconnectFailure(ProgressDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (reconnectAttempts >= MAX_RECONNECT_ATTEMPTS) {
            returnToConfiguration(true);
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.session_lost)
                .setMessage(R.string.reconnect_failed)
                .setPositiveButton(R.string.reconnect, new RemoteDialogClickListener(this, 1))
                .setNegativeButton(R.string.back_to_drivers, new RemoteDialogClickListener(this, 0))
                .setOnCancelListener(new RemoteCancelListener(this))
                .show();
    }

    /**
     * Logs out and goes back to the launcher; sessionLost tells it to log in again by itself.
     */
    public void returnToConfiguration(boolean sessionLost) {
        // Our own logout is no lost session.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        Communication communication = DriversSingleton.getCommunication(getApplicationContext());
        communication.stopLiveUpdates();
        communication.logout();
        startActivity(new Intent(this, ConfigurationActivity.class)
                .putExtra("pl.solnolix.272.session_lost", sessionLost)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    public void onLogout() {
        returnToConfiguration(false);
    }

    /**
     * Routes the driver's broadcasts: a changed element to its page's grid, a zone master to the
     * master entry, the controller's go-to-page to the pager, a lost session to the reconnect.
     */
    private final class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Communication.ACTION_STATUS_CHANGED:
                    int zonePosition = intent.getIntExtra(Communication.EXTRA_INT_ZONE_POSITION, -1);
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof ZoneElementsFragment && ((ZoneElementsFragment) fragment).zonePosition == zonePosition
                                && ((ZoneElementsFragment) fragment).elementsAdapter != null) {
                            ((ZoneElementsFragment) fragment).elementsAdapter.notifyItemChanged(
                                    intent.getIntExtra(Communication.EXTRA_INT_ELEMENT_POSITION, -1));
                        }
                    }
                    break;
                case Communication.ACTION_ZONE_MASTER_CHANGED:
                    invalidateOptionsMenu();
                    break;
                case Communication.ACTION_PANEL_GOTO_PAGE:
                    pager.setCurrentItem(intent.getIntExtra(Communication.EXTRA_INT_PAGE_ID, 0));
                    break;
                case Communication.ACTION_LOGIN:
                    if (!intent.getBooleanExtra(Communication.EXTRA_IS_LOGGED, false)) {
                        searchDrivers();
                    }
                    break;
            }
        }
    }
}
