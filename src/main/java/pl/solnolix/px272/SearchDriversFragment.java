/*
 * Lists the network devices (drivers) found on the local network, refreshes that list and sends
 * the user on to the remote screen after a login. A refresh tap asks the shared communication
 * object to search, and each found-device local broadcast reschedules one delayed update. That
 * update copies the singleton's drivers into the adapter's list and may start an automatic login
 * with saved credentials. A login-result broadcast opens RemoteActivity on success, and
 * configuration broadcasts either show a progress dialog or open it. The five receivers are
 * registered in onResume and unregistered in onPause, while the EventBus subscription lasts until
 * onDestroyView.
 */
package pl.solnolix.px272;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.MockConfiguration;
import pl.solnolix.px272.dialogs.LoginDialog;
import pl.solnolix.px272.remote_activity.RemoteActivity;

public class SearchDriversFragment extends Fragment implements DriverRecyclerAdapter.OnClick{
	/**
	 * Local action handled by waitReceiver: it shows the progress dialog and closes any open login
	 * dialog.
	 */
	public static final String ACTION_WAIT_FOR_CONFIGURATION = "pl.solnolix.action_wait_for_config";
	/**
	 * Each new found-device broadcast inside this window cancels and re-posts the update, so a
	 * burst of broadcasts produces one list refresh 600 ms after the last one.
	 */
	private static final int RUNNABLE_DEBOUNCE = 600; //ms
	

	
	DriversSingleton drivers = DriversSingleton.getInstance();
	/**
	 * Backing list handed to the adapter; it is changed in place with clear and addAll and never
	 * reassigned, so the adapter keeps seeing the same list.
	 */
	ArrayList<Driver> driversList = new ArrayList<>();
	DriverRecyclerAdapter driversListAdapter;
	RecyclerView driversListView;
	Driver chosenDriver;
	FloatingActionButton fabRefresh;
	ConnectivityManager connManager;
	WifiManager wifi;
	View rootView;

	LoginDialog dialog;
	private NetConfigFragment netConfigFragment;


	/**
	 * Receivers are kept as fields so that onPause can unregister the same instances that onResume
	 * registered.
	 */
	OnWifiChangeBroadcastReceiver wifiChangeBroadcastReceiver = new OnWifiChangeBroadcastReceiver();
	DeviceFoundBroadcastReceiver deviceReceiver = new DeviceFoundBroadcastReceiver();
	LoginBroadcastReceiver loginReceiver = new LoginBroadcastReceiver();
	OnConfigurationReceiver configurationReceiver = new OnConfigurationReceiver();
	OnConfigurationDownloading waitReceiver = new OnConfigurationDownloading();
	ProgressDialog progressDialog;

	// If autologin option is enabled in preferences this fields contains valid data
	// for auto login
	private boolean autoLogin = false;
	private SharedPreferences sharedPreferences;
	private String savedUser = null;
	/**
	 * Decoded from the Base64 value stored under the username key and passed unchanged to login;
	 * stays null when nothing is stored.
	 */
	private byte[] md5Pass = null;
	/**
	 * -1 means no saved serial; the delayed update compares every found driver's serial number
	 * against this value.
	 */
	private int savedDriverSerial = -1;
	private boolean isWifiOrEthernetEnabled;
	private boolean hasEthernet;
	private View viewForClearAnimation;

	public SearchDriversFragment() {

	}
	/**
	 * Pending delayed list update posted on driversListView; null when none is waiting.
	 */
	private Runnable updateDriversRunnable = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		sharedPreferences = getActivity().getSharedPreferences(getString(R.string.preferences_autologin), Context.MODE_PRIVATE);

		autoLogin = sharedPreferences.getBoolean(getString(R.string.key_preferences_autologin), false);

		// Saved credentials are loaded only when autologin is on. The serial and password are read
		// only when a username exists, and the password is stored under a key equal to the
		// username itself.
		if ( autoLogin ){
			savedUser = sharedPreferences.getString(getString(R.string.key_prefrences_username), null);
			if (savedUser != null) {
				savedDriverSerial = sharedPreferences.getInt(getString(R.string.key_preferences_driver_serial), -1);
				String s = sharedPreferences.getString(savedUser, null);
				if (s != null) {
					md5Pass = Base64.decode(s, Base64.NO_WRAP);
				}
			}
		}
	}


	@Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		// Menu.
		setHasOptionsMenu(true);

        // Inflated without attaching, because the fragment manager adds the view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_search_devices, container, false);
		// The cast requires the host to be ConfigurationActivity; any other host throws
		// ClassCastException here.
		ActionBar actionbar = ((ConfigurationActivity)getActivity()).getSupportActionBar();

		// Looked up in the activity layout, not in rootView, so the reveal overlay belongs to the
		// host screen.
		viewForClearAnimation = getActivity().findViewById(R.id.reveal_view);

		driversListAdapter = new DriverRecyclerAdapter(driversList, this);

		driversListView = rootView.findViewById(R.id.listview_found_drivers);


        driversListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        driversListView.setAdapter(driversListAdapter);

		wifi = (WifiManager)  getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// hasEthernet is only set by invalidateNetwork, so before any connectivity broadcast has
		// arrived this check depends on the Wi-Fi state alone.
		if(!wifi.isWifiEnabled() && !hasEthernet){
			Toast.makeText(getActivity(), R.string.switching_wifi_on, Toast.LENGTH_LONG).show();
			wifi.setWifiEnabled(true);
		}
		if(actionbar != null){
			actionbar.setTitle(R.string.drivers);
		}

		// The refresh button also belongs to the activity layout, which lets onResume and onPause
		// use it across fragment views.
		fabRefresh = getActivity().findViewById(R.id.fab);
		// A tap empties the singleton's list and starts a new search; the results come back as
		// found-device broadcasts, which deviceReceiver turns into a delayed list update.
		fabRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NetworkInfo activeNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				animateFab();

					DriversSingleton.getInstance().clearDriversList();

					DriversSingleton.getCommunication(getActivity().getApplicationContext()).searchDrivers();

			}
		});
		if (isWifiOrEthernetEnabled)
			animateFab();
        return rootView;
    }

	private void animateFab() {
		if (fabRefresh == null)
			return;
		// The clear animation plays only when there are listed drivers to wipe away.
		if (driversList != null && !driversList.isEmpty()) // Clear designated sections
		createClearAnimation();
		// The target always lands on a whole turn. From rotation 0 it is 0+720-720%360 = 720. From
		// an interrupted 100 it is 820-100 = 720, so the button ends upright.
		fabRefresh.animate()
				.setDuration(2000)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.rotation(fabRefresh.getRotation() + 720 - (fabRefresh.getRotation() + 720) % 360);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_search_devices, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case R.id.go_to_wifi:
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				startActivity(intent);
				return true;
			case R.id.action_go_offline:
				// Offline mode skips login: setCurrentDriver returns the stored driver, which gets
				// user "offline" and the mock configuration's zones before RemoteActivity starts.
				chosenDriver = drivers.setCurrentDriver(drivers.getOfflineDriver());
				chosenDriver.setIsLogged(false);
				chosenDriver.setOfflineDriver(true);
				chosenDriver.setCurrentUser("offline", getActivity().getApplicationContext());
				chosenDriver.getCurrentUser().setZones(MockConfiguration.getConfiguration().getZones());
				Intent gotoRemote = new Intent(getActivity(), RemoteActivity.class);

				startActivity(gotoRemote);
				return true;
			case R.id.action_remote_login:

				// A blank Driver is made current before the dialog opens, so the remote login does
				// not act on a previously chosen driver.
				DriversSingleton.getInstance().setCurrentDriver(new Driver());
				dialog = LoginDialog.newInstance(true);
				dialog.show(getActivity().getSupportFragmentManager(), "LoginDialog");

				return true;
			case R.id.action_test_network:

				// The system property replaces the built-in address. An unresolvable host throws
				// UnknownHostException, which is only logged, and the item is still reported as
				// handled.
				String addr = System.getProperty("px272.address", "172.20.9.27");
				try {
					InetAddress address = InetAddress.getByName(addr);
					Driver testDriver = new Driver("test", address, 666);
					chosenDriver = drivers.setCurrentDriver(testDriver);

					dialog = new LoginDialog();
					dialog.show(getActivity().getSupportFragmentManager(), "LoginDialog");

					// Now you should wait for waitreceiver event, and then you should start remote Actviity
					Intent onConnectedIntent = new Intent();
					onConnectedIntent.setAction(ACTION_WAIT_FOR_CONFIGURATION);

				} catch (UnknownHostException e) {
					e.printStackTrace();
				}

				return true;

			default:break;
		}
		return true;
	}

	public DriverRecyclerAdapter getAdapter() {
		return driversListAdapter;
	}

	/**
	 * Receivers are registered before performClick at the end, so broadcasts produced by that new
	 * search are caught.
	 */
	@Override
	public void onResume() {
		// Show refresh button
		if (fabRefresh.getVisibility() != View.VISIBLE)
			setFabVisibility(View.VISIBLE);

		// The local list is emptied and the adapter notified, so the screen shows nothing until
		// the next delayed update fills it.
		driversList.clear();
		Log.d(getClass().getName(), "ON RESUME");
		// Connectivity changes are system broadcasts and need the activity's receiver
		// registration; the app's own actions go through LocalBroadcastManager.
		IntentFilter filterWifi = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(wifiChangeBroadcastReceiver, filterWifi);

		IntentFilter filterTcp = new IntentFilter("pl.solnolix.272.action_found_driver");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(deviceReceiver, filterTcp);

		IntentFilter filterLogin = new IntentFilter("pl.solnolix.272.login");
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(loginReceiver, filterLogin);

		IntentFilter filterConfig = new IntentFilter("pl.solnolix.272.action_configuration_downloaded");
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(configurationReceiver, filterConfig);

		IntentFilter filterWaitForConfiguration = new IntentFilter(ACTION_WAIT_FOR_CONFIGURATION);
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(waitReceiver, filterWaitForConfiguration);

		if(driversListAdapter != null){
			driversListAdapter.notifyDataSetChanged();
		}

		super.onResume();
		// onResume runs many times while the EventBus registration lasts until onDestroyView, and
		// registering the same subscriber twice makes EventBus throw.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
        fabRefresh.performClick();

	}

	@Override
	public void onPause() {
		// Dialogs are closed here because the receivers that would close them are unregistered
		// next.
		if (dialog != null) {
			dialog.dismiss();
		}
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		getActivity().unregisterReceiver(wifiChangeBroadcastReceiver);
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(deviceReceiver);
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(configurationReceiver);
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(loginReceiver);
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(waitReceiver);
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	// Callbacks
	@Override
	public void onLoginClick( Driver driver ){
		// A click opens the login dialog only when the singleton holds drivers; with an empty list
		// it restarts the search and replays the refresh animation instead.
		if(drivers.getDrivers() != null && drivers.getDrivers().size()>0)
		{
			drivers.setCurrentDriver(driver);
			dialog = new LoginDialog();
			dialog.show(getActivity().getSupportFragmentManager(), "LoginDialog");
		} else {
			DriversSingleton.getInstance().clearDriversList();
			DriversSingleton.getCommunication(getActivity().getApplicationContext()).searchDrivers();
			animateFab();
		}

	}
	@Override
	public void onSettingsClick( Driver driver ){

	}
	// ~Callbacks

	@Subscribe
	public void onLoginError(EventShowToast ev) {
		if (progressDialog != null)
			progressDialog.dismiss();

	}

	/**
	 * A missing active network clears the drivers and marks networking off. Wi-Fi or Ethernet
	 * marks it on and starts a search. Any other network type leaves the flag unchanged and does
	 * not search, though hasEthernet is updated for every non-null network.
	 */
	private void invalidateNetwork() {
		NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			int type = activeNetInfo.getType();
			if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
				isWifiOrEthernetEnabled = true;
				DriversSingleton.getCommunication(getActivity().getApplicationContext()).searchDrivers();
			}
			hasEthernet = type == ConnectivityManager.TYPE_ETHERNET;
		}
		else {
			isWifiOrEthernetEnabled = false;
			drivers.clearDriversList();
			driversListAdapter.notifyDataSetChanged();
		}
	}
	private void createClearAnimation() {
		// Circular reveal needs API 21, so older devices skip the animation and keep the list as
		// it is.
		if (Build.VERSION.SDK_INT < 21)
			return;
		// The circle starts on the top edge under the refresh button. For example, width 1080,
		// margin 48 and button width 168 give x = 1080-48-84 = 948. The diagonal as radius reaches
		// every corner from any point inside the view.
		int centerX = viewForClearAnimation.getWidth() - (int)getResources().getDimension(R.dimen.first_margin)- fabRefresh.getWidth()/2;
		int centerY = 0;
		float radius = (float) Math.hypot(viewForClearAnimation.getWidth(), viewForClearAnimation.getHeight());

		Animator anim = ViewAnimationUtils.createCircularReveal(viewForClearAnimation, centerX,centerY, 0, radius);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(500);

		// On start the list is hidden and the overlay shown. On end the overlay fades out and its
		// alpha is reset to 1, so the next reveal starts opaque, and the list slides in from the
		// bottom.
		anim.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animation) {
				viewForClearAnimation.animate()
						.alpha(0f)
						.setDuration(300)
						.withEndAction(new Runnable(){
							@Override
							public void run() {
								viewForClearAnimation.setVisibility(View.INVISIBLE);
								viewForClearAnimation.setAlpha(1f);
							}
						});
				// Start animation to show recycler..
				Slide slide = new Slide();
				slide.setSlideEdge(Gravity.BOTTOM);
				slide.setInterpolator(new AccelerateDecelerateInterpolator());
				slide.setDuration(600);
				TransitionManager.beginDelayedTransition(getActivity().findViewById(android.R.id.content), slide);
				driversListView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationStart(Animator animation) {
				driversListView.setVisibility(View.INVISIBLE);
				viewForClearAnimation.setVisibility(View.VISIBLE);
			}
			});

		anim.start();

	}
	/**
	 * Only VISIBLE and GONE are handled: the button is anchored to the app bar when shown and
	 * unanchored when hidden; other values change nothing.
	 */
	private void setFabVisibility(int visible) {
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)fabRefresh.getLayoutParams();

		switch (visible) {
			case View.VISIBLE:
				layoutParams.setAnchorId(R.id.app_bar);
				fabRefresh.setLayoutParams(layoutParams);
				fabRefresh.setVisibility(View.VISIBLE);
				break;
			case View.GONE:
				layoutParams.setAnchorId(View.NO_ID);
				fabRefresh.setLayoutParams(layoutParams);
				fabRefresh.setVisibility(View.GONE);
			default:
				break;
		}
	}

	// Inner broadcast receivers .....

	private class OnConfigurationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Every configuration-downloaded broadcast starts RemoteActivity, with no extras.
			Intent toRemote = new Intent(getActivity(), RemoteActivity.class);
			startActivity(toRemote);

		}
	}

	private class OnConfigurationDownloading extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A new progress dialog is created only when none is showing, so repeated broadcasts
			// do not stack dialogs.
			if (progressDialog == null || !progressDialog.isShowing()){
				progressDialog = ProgressDialog.show(getActivity(),
						getString(R.string.loading),
						getString(R.string.please_wait),
						true);
			}
			if(dialog != null){
				dialog.dismiss();
			}
		}
	}

	private class LoginBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Success needs both the broadcast flag and a current driver that reports itself
			// logged; either one failing shows the error toast. The progress dialog is closed in
			// both cases.
			boolean isLogged = intent.getBooleanExtra("pl.solnolix.272.isLogged_boolean_extra", false);
			Log.d("SIMPLE", "LoginReceiver triggered isLogged " + isLogged);
			if(isLogged && DriversSingleton.getCurrentDriver() != null && DriversSingleton.getCurrentDriver().isLogged() ){
				Toast.makeText(getActivity(), getString( R.string.you_are_logged_in), Toast.LENGTH_SHORT).show();

				// Remove pending driver list update, we are logged
				if (updateDriversRunnable != null) {
					driversListView.removeCallbacks(updateDriversRunnable);
					updateDriversRunnable = null;
				}
				Intent toRemote = RemoteActivity.getLaunchingIntent(intent.getBooleanExtra("pl.solnolix.272.isRemoteLogin_boolean_extra", false), getActivity());
				// For an automatic login, NEW_TASK with CLEAR_TASK makes RemoteActivity replace
				// the whole task, so going back does not return to this list.
				if (intent.getBooleanExtra("pl.solnolix.272.isAutoLogin_boolean_extra", false))
					toRemote.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(toRemote);
			}
			else {

				Toast.makeText(getActivity(), R.string.login_error, Toast.LENGTH_SHORT).show();
			}
			if(progressDialog != null){
				progressDialog.dismiss();
			}
		}
	}
	private class DeviceFoundBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// This receiver may be called too often, so make de-bounce procedure and update drivers in
			// specyfic interval
			if ( updateDriversRunnable != null ) {
				driversListView.removeCallbacks(updateDriversRunnable);
				updateDriversRunnable = null;
			}
			updateDriversRunnable =  new Runnable() {
				@Override
				public void run() {
					if (driversListView == null)
						return;
					driversList.clear();
					driversList.addAll(DriversSingleton.getInstance().getDrivers());
					driversListAdapter.notifyDataSetChanged();
					// Autologin picks the driver whose serial matches the saved one; if several
					// match, the last one becomes current. It logs in only when a match exists and
					// the current driver is not already logged, so repeated updates do not log in
					// again.
					if ( autoLogin && savedUser != null ) {

						Driver savedDriver = null;
						boolean isLogged = false;
						for (Driver d: driversList){
							if (d.getSerialNumber() == savedDriverSerial) {
								// This is the one, but only login to driver if we are not logged
								DriversSingleton.getInstance().setCurrentDriver(d);
								savedDriver = d;
							}
						}
						if (DriversSingleton.getCurrentDriver() != null) {
							isLogged = DriversSingleton.getCurrentDriver().isLogged();
						}

						if (savedDriver != null && !isLogged) {
							DriversSingleton.getCommunication(getActivity().getApplicationContext()).login(savedUser, md5Pass, true, false);
						}

					}
				}
			};
			// Posting through the view runs the update on the main thread, where the adapter may
			// be changed.
			driversListView.postDelayed(updateDriversRunnable, RUNNABLE_DEBOUNCE);
		}
	}
	private class OnWifiChangeBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Every connectivity change re-checks the network, which may start a search or clear
			// the list.
			invalidateNetwork();
		}
	}
}
