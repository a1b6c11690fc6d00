package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.colorpicker.dialog.LoginDialog;
import pl.solnolix.px272.ConfigurationActivity;
import pl.solnolix.px272.R;
import pl.solnolix.px272.Screen;
import pl.solnolix.px272.StandIn;
import pl.solnolix.px272.StartTest;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.RemoteDriverProfile;
import pl.solnolix.px272.network.Utils;
import pl.solnolix.px272.remote_activity.RemoteActivity;

/** The launcher screen as a user meets it, with the controller stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {
    private static final String DRIVER = "PX340 (loopback)";

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * The activity's own window. Dialogs show in windows of their own and are reached through
     * dialog instead.
     */
    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static View dialog(Activity activity, String tag) {
        // Waits until the fragment with this tag exists and its dialog is showing; the lookup
        // below dereferences both, so it runs only after this wait succeeds.
        StandIn.await("dialog " + tag, () -> {
            DialogFragment f = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        return ((DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag))
                .getDialog().getWindow().getDecorView();
    }

    /**
     * Compose updates land on the main looper, so the texts are read again after each idle step
     * until this exact text is among them.
     */
    private static void awaitText(View root, String text) {
        StandIn.await(text, () -> Screen.texts(root).contains(text));
    }

    private static Intent awaitStarted(Activity activity, Class<?> type) {
        Intent[] started = {null};
        // Each poll takes the next started intent off the shadow's queue, so intents for other
        // classes are passed over and not seen again. The one-element array lets the lambda hand
        // the match out.
        StandIn.await(type.getSimpleName() + " started", () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(type.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    private Activity launchFound() throws Exception {
        Activity activity = StartTest.launch(standIn);
        awaitText(screen(activity), DRIVER);
        return activity;
    }

    /** The add button's menu, and one of its items. */
    private static void addDriver(Activity activity, int item) {
        // The back_button view opens the ActionMenu dialog, and the item showing the given string
        // is then clicked in that dialog's window.
        activity.findViewById(R.id.back_button).performClick();
        Screen.click(dialog(activity, "ActionMenu"), activity.getString(item));
    }

    private static SharedPreferences prefs() {
        // The app's preferences file, which tests write directly to seed saved logins.
        return RuntimeEnvironment.getApplication().getSharedPreferences("px272_preferences", Context.MODE_PRIVATE);
    }

    @Test
    public void foundDriverShowsItsDetailsAndSearchAgainAsksTheNetworkAgain() throws Exception {
        Activity activity = launchFound();
        // Expanding the card shows the details block; the wait is on a value that appears only
        // there.
        Screen.click(screen(activity), "⌄");
        awaitText(screen(activity), "12170005");
        assertTrue(Screen.texts(screen(activity)).contains("BOOTLOADER"));
        // Listening starts before the click, so the broadcast sent after it is recorded; next then
        // waits for it.
        standIn.listen("pl.solnolix.272.action_found_driver");
        activity.findViewById(R.id.minimize_button).performClick();
        standIn.next("pl.solnolix.272.action_found_driver");
    }

    @Test
    public void noDriverShowsTheEmptyListAndWifiOffTheWarning() throws Exception {
        standIn.controller.stop();
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        Activity activity = StartTest.launch(standIn);
        assertEquals(activity.getString(R.string.wifi_warning), ShadowToast.getTextOfLatestToast());
        awaitText(screen(activity), activity.getString(R.string.list_empty));
        assertTrue(Screen.texts(screen(activity)).contains(activity.getString(R.string.list_empty_info)));
    }

    @Test
    public void rightLoginOpensTheRemoteScreen() throws Exception {
        Activity activity = launchFound();
        // Tapping the driver card opens LoginDialog, where the default login is filled in before
        // logging in.
        Screen.click(screen(activity), DRIVER);
        View login = dialog(activity, "LoginDialog");
        Screen.click(login, activity.getString(R.string.fill_default_login));
        Screen.click(login, activity.getString(R.string.login));
        Intent remote = awaitStarted(activity, RemoteActivity.class);
        // The default passed here is true, so the assertion holds only if the extra is present and
        // false: a driver found on the network opens the remote screen as not remote.
        assertFalse(remote.getBooleanExtra("ARG_IS_REMOTE", true));
        assertTrue(DriversSingleton.getCurrentDriver().isLogged());
        // the remote screen shows the first zone of the downloaded configuration
        Activity zones = standIn.start(RemoteActivity.class, remote);
        awaitText(screen(zones), "Evening");
    }

    @Test
    public void wrongPasswordShowsTheDriversErrorText() throws Exception {
        Activity activity = launchFound();
        Screen.click(screen(activity), DRIVER);
        View login = dialog(activity, "LoginDialog");
        Screen.type(login, activity.getString(R.string.username), "ADMIN");
        Screen.type(login, activity.getString(R.string.password), "nope");
        Screen.click(login, activity.getString(R.string.login));
        // The expected message is the second entry of the login error array; the wait polls
        // because the toast appears only after the reply is handled on the looper.
        String expected = activity.getResources().getStringArray(R.array.px2_login_error)[1];
        StandIn.await("error toast", () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rememberedCredentialsLogInWhenTheDriverIsFoundAgain() throws Exception {
        // Seeds autologin for user ADMIN with the driver serial and the Base64 MD5 of the
        // password, stored under the username as key. Launching should then open the remote screen
        // with no click at all.
        prefs().edit().putBoolean("pxm.preferences.autologin", true)
                .putString("key_preferences_last_logged_in_username_string", "ADMIN")
                .putInt("key_preferences__last_logged_in_driver_serial_int", 663557)
                .putString("ADMIN", Base64.encodeToString(Utils.getMD5("ADMIN"), Base64.NO_WRAP)).apply();
        Activity activity = StartTest.launch(standIn);
        Intent remote = awaitStarted(activity, RemoteActivity.class);
        // Masks out the two task flags and expects both set, so the remote screen starts in a
        // cleared task instead of stacking on the launcher.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                remote.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void lostSessionLogsInAgainWithTheSavedLogin() throws Exception {
        // Here the password is stored under the username followed by the serial, unlike the
        // autologin test. The session_lost extra is what makes ConfigurationActivity log in again.
        prefs().edit().putString("key_preferences_last_logged_in_username_string", "ADMIN")
                .putInt("key_preferences__last_logged_in_driver_serial_int", 663557)
                .putString("ADMIN663557", Base64.encodeToString(Utils.getMD5("ADMIN"), Base64.NO_WRAP)).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigurationActivity.class)
                .putExtra("pl.solnolix.272.session_lost", true);
        Activity activity = standIn.start(ConfigurationActivity.class, intent);
        awaitStarted(activity, RemoteActivity.class);
    }

    @Test
    public void remoteDriverIsAddedListedAndDeleted() throws Exception {
        Activity activity = launchFound();
        addDriver(activity, R.string.remote_add_manual);
        View login = dialog(activity, "LoginDialog");
        Screen.type(login, activity.getString(R.string.host), "127.0.0.1");
        Screen.type(login, activity.getString(R.string.port), String.valueOf(standIn.controller.port()));
        Screen.type(login, activity.getString(R.string.remote_label_title), "Garden driver");
        Screen.type(login, activity.getString(R.string.username), "ADMIN");
        Screen.type(login, activity.getString(R.string.password), "ADMIN");
        Screen.click(login, activity.getString(R.string.login));
        // Here the default is false, so the assertion holds only if the extra is present and true:
        // a manually added driver opens the remote screen as remote.
        assertTrue(awaitStarted(activity, RemoteActivity.class).getBooleanExtra("ARG_IS_REMOTE", false));
        RemoteProfileStore store = new RemoteProfileStore(activity);
        // The serial arrives only after connecting, so the wait lasts until the single stored
        // profile carries it.
        StandIn.await("serial fetched into the profile", () -> store.loadProfiles().size() == 1
                && store.loadProfiles().get(0).serialNumber == 663557);
        RemoteDriverProfile profile = store.loadProfiles().get(0);
        // The stored profile records that it has connected and keeps the typed label, which the
        // list card then shows.
        assertTrue(profile.hasConnected);
        assertEquals("Garden driver", profile.label);
        awaitText(screen(activity), "Garden driver");

        DriverListFragment list = (DriverListFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.configuration_container);
        // Invokes the fragment's action callback directly on the last driver in the list, which
        // opens the ActionMenu used below.
        new DriverActionCallback(list, 1).invoke(list.drivers.get(list.drivers.size() - 1));
        Screen.click(dialog(activity, "ActionMenu"), activity.getString(R.string.remote_driver_delete));
        Screen.click(dialog(activity, "ConfirmDialog"), activity.getString(R.string.app_ok));
        StandIn.await("profile deleted", () -> store.loadProfiles().isEmpty());
        // Deleting also drops the profile's password entry, which is keyed by the profile id.
        assertNull(store.preferences.getString("remote_profile_pw_" + profile.id, null));
        // The card disappears only after the list refreshes, hence the wait rather than a direct
        // check.
        StandIn.await("card gone", () -> !Screen.texts(screen(activity)).contains("Garden driver"));
    }

    /** Add → Import from JSON, and the picker's result handed back with the file. */
    private static void importFile(Activity activity, String json) throws Exception {
        // A temporary file holds the JSON; it is removed when the JVM exits.
        File file = File.createTempFile("driver", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), json);
        addDriver(activity, R.string.remote_add_json);
        // The import item starts a document picker for a result. The test answers it with the
        // file's Uri, as if the user had picked that file.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void remoteDriverIsImportedFromAJsonFile() throws Exception {
        Activity activity = launchFound();
        RemoteProfileStore store = new RemoteProfileStore(activity);
        // Unparsable content must show the import error toast and store no profile.
        importFile(activity, "not json");
        assertEquals(activity.getString(R.string.remote_add_json_error), ShadowToast.getTextOfLatestToast());
        assertTrue(store.loadProfiles().isEmpty());

        String port = String.valueOf(standIn.controller.port());
        // Valid JSON fills LoginDialog with host, port, label and username, which are read back as
        // texts below; only the password is typed.
        importFile(activity, "{\"host\": \"127.0.0.1\", \"port\": \"" + port
                + "\", \"label\": \"Imported\", \"customLabel\": \"Imported\", \"username\": \"ADMIN\"}");
        View login = dialog(activity, "LoginDialog");
        assertTrue(Screen.texts(login).containsAll(List.of("127.0.0.1", port, "Imported", "ADMIN")));
        Screen.type(login, activity.getString(R.string.password), "ADMIN");
        // remember password unchecked: the password is not stored
        ((LoginDialog) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("LoginDialog")).loginState.rememberState.setValue(false);
        Screen.click(login, activity.getString(R.string.login));
        assertTrue(awaitStarted(activity, RemoteActivity.class).getBooleanExtra("ARG_IS_REMOTE", false));
        awaitText(screen(activity), "Imported");
        // With remember off, the stored password is empty rather than the one typed.
        assertEquals("", store.preferences.getString("KEY_EDIT_TEXT_REMOTE_PASSWORD", null));
    }

    @Test
    public void remoteLoginRefusesAnEmptyHost() throws Exception {
        Activity activity = launchFound();
        addDriver(activity, R.string.remote_add_manual);
        // Clicking login with every field left empty must be refused with the emptyFields toast.
        Screen.click(dialog(activity, "LoginDialog"), activity.getString(R.string.login));
        assertEquals(activity.getString(R.string.emptyFields), ShadowToast.getTextOfLatestToast());
        assertNotNull(activity);
    }

    @Test
    public void rangeScanFindsTheDriverAndOpensItsLogin() throws Exception {
        Activity activity = launchFound();
        addDriver(activity, R.string.remote_add_scan);
        View scan = dialog(activity, "ScanDialog");
        Screen.type(scan, activity.getString(R.string.remote_scan_cidr_hint), "127.0.0.1/32");
        Screen.click(scan, activity.getString(R.string.remote_scan_button));
        awaitText(scan, activity.getString(R.string.remote_scan_error));
        Screen.type(scan, activity.getString(R.string.remote_scan_cidr_hint), "127.0.0.0/30");
        Screen.click(scan, activity.getString(R.string.remote_scan_button));
        // Result cards show "type · address", so the match is on a text containing the address.
        // Clicking that text reaches the card's click through Screen.click and opens LoginDialog
        // holding the address.
        StandIn.await("scan result", () -> Screen.texts(scan).stream().anyMatch(t -> t.contains("127.0.0.1")));
        Screen.click(scan, Screen.texts(scan).stream().filter(t -> t.contains("127.0.0.1")).findFirst().get());
        awaitText(dialog(activity, "LoginDialog"), "127.0.0.1");
    }

    @Test
    public void debugMenuLogsInToTheTestDriver() throws Exception {
        Activity activity = launchFound();
        // The debug menu item opens LoginDialog directly, without choosing a driver card first.
        shadowOf(activity).clickMenuItem(R.id.menu_list_debug);
        View login = dialog(activity, "LoginDialog");
        Screen.type(login, activity.getString(R.string.username), "ADMIN");
        Screen.type(login, activity.getString(R.string.password), "ADMIN");
        Screen.click(login, activity.getString(R.string.login));
        awaitStarted(activity, RemoteActivity.class);
    }
}
