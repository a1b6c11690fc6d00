/*
 * Runs RemoteActivity, the zone element grid, on Robolectric against the controller of the StandIn
 * rule. Before each test logIn finds the driver by SERIAL, logs in as ADMIN and builds the
 * activity as LoginStatusReceiver would; logOut then tears down the activity and the session.
 * Tests act on grid cells, the toolbar menu, dialogs, key events and raw UDP packets, then check
 * what the controller recorded or what the screen shows. The main looper is paused, so idle
 * advances it, and replies from other threads are polled with waitFor.
 */
package pl.solnolix.px272.remote_activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cocosw.bottomsheet.BottomSheet;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;

import kotlin.jvm.functions.Function1;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.callbacks.MasterDialogFragment;
import app.callbacks.ZoneElementsFragment;
import pl.solnolix.px272.ConfigurationActivity;
import pl.solnolix.px272.R;
import pl.solnolix.px272.Screen;
import pl.solnolix.px272.StandIn;
import pl.solnolix.px272.custom_ui.SquareRelativeLayout;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.editable_scene_activity.EditableSceneActivity;
import pl.solnolix.px272.master_speed_activity.TorsaNexActivty;
import pl.solnolix.px272.network.Communication;
import pl.solnolix.px272.time_event_activity.TimeEventConfigActivity;
import stub.Controller;

@RunWith(RobolectricTestRunner.class)
public class RemoteActivityTest {
    /**
     * Serial of the loopback driver, the same number CommunicationTest reads from discovery.
     */
    private static final int SERIAL = 663557;

    @Rule
    public final StandIn standIn = new StandIn();

    private Controller controller;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Reassigned by aLostRemoteSessionIsLoggedInAgainAtTheSavedHost, and get() returns the rebuilt
     * activity after a relogin, so logOut always finishes whichever activity is current.
     */
    private ActivityController<RemoteActivity> screen;

    @Before
    public void logIn() {
        controller = standIn.controller;
        // Edit mode lives in DriversSingleton, so it is reset before each test; in edit mode a tap
        // resizes a cell instead of controlling the element.
        DriversSingleton.getInstance().setIsEditMode(false);
        standIn.listen(Communication.ACTION_LOGIN);
        Communication communication = DriversSingleton.getCommunication(context);
        communication.searchDrivers();
        // Discovery replies arrive asynchronously, so the driver is awaited by serial rather than
        // looked up at once.
        waitFor(() -> DriversSingleton.getInstance().getDriver(SERIAL) != null);
        DriversSingleton.getInstance().setCurrentDriver(DriversSingleton.getInstance().getDriver(SERIAL));
        communication.login("ADMIN", "ADMIN", false);
        // A failed login stops the test here, before any screen is built.
        assertTrue(standIn.next(Communication.ACTION_LOGIN).getBooleanExtra(Communication.EXTRA_IS_LOGGED, false));
        // as LoginStatusReceiver starts it after a login
        screen = Robolectric.buildActivity(RemoteActivity.class,
                new Intent(context, RemoteActivity.class).putExtra("ARG_IS_REMOTE", false)).setup();
        // Lets the first layout pass and any posted work run.
        idle();
    }

    @After
    public void logOut() {
        // Destroyed before logout, since a live RemoteActivity that sees a logout starts a new
        // login, as aLostSessionIsLoggedInAgain shows.
        screen.pause().stop().destroy();
        DriversSingleton.getCommunication(context).logout();
    }

    @Test
    public void showsTheZonesOfTheUser() {
        RemoteActivity activity = screen.get();
        // Page 0 is Garden, and the title follows the page.
        assertEquals("Garden", activity.getSupportActionBar().getTitle());
        // Eight labels in grid order, with the time event Lights on last at position 7.
        assertEquals(List.of("Evening", "Party", "Rainbow", "Intro", "Evening toggle", "Fountain level", "Pump",
                "Lights on"), labels(0));
        // Evening is saved double width
        assertEquals(2 * cell(0, 1).getWidth(), cell(0, 0).getWidth(), 8);
        ViewPager pager = activity.findViewById(R.id.zone_pager);
        // Turning the pager to page 1 switches the title to Terrace and the grid to its five
        // elements.
        pager.setCurrentItem(1);
        idle();
        assertEquals("Terrace", activity.getSupportActionBar().getTitle());
        assertEquals(List.of("Dinner", "Candle", "Open gate", "Gate", "Lights off"), labels(1));
    }

    @Test
    public void liveStatusFollowsTheDriverWhileOnScreen() {
        // The app must be subscribed at the controller before pushed status can change a cell.
        waitFor(() -> !controller.subscribers().isEmpty());
        // Pump shows input 0, which is on at the stand-in
        waitFor(() -> cell(0, 6).isActivated());
        // Turning input 0 off at the controller clears Pump's activated state with no action from
        // the app.
        controller.setStatus(0, 0);
        waitFor(() -> !cell(0, 6).isActivated());
        // Pausing has to drop the subscription.
        screen.pause();
        waitFor(() -> controller.subscribers().isEmpty());
        // Resumed again so the pause in logOut starts from a resumed activity.
        screen.resume();
    }

    @Test
    public void aTapControlsTheElement() {
        // Evening starts scene 0 at the controller, then shows activated once status returns.
        cell(0, 0).performClick();
        waitFor(() -> controller.active(Controller.Kind.SCENE).contains(0));
        waitFor(() -> cell(0, 0).isActivated());

        // The element at position 4 sends an event, which is checked as a whole array of three
        // ints.
        cell(0, 4).performClick();
        waitFor(() -> controller.lastEvent() != null);
        assertArrayEquals(new int[]{29, 0, 0}, controller.lastEvent());

        // Position 5 opens ChannelSliderDialog; its value goes out only when the dialog is
        // dismissed, here with 128 set.
        cell(0, 5).performClick();
        idle();
        ChannelSliderDialog slider = (ChannelSliderDialog) screen.get().getSupportFragmentManager().findFragmentByTag("SliderDialog");
        ((SeekBar) slider.getView().findViewById(R.id.slider)).setProgress(128);
        slider.getView().findViewById(R.id.btt_dismiss).performClick();
        // Waits for a first number other than the earlier 29, so the previous event is not taken
        // for this one.
        waitFor(() -> controller.lastEvent()[0] == 28);
        assertArrayEquals(new int[]{28, 1, 128}, controller.lastEvent());

        // The time event opens TimeEventConfigActivity with zone 0 and element 7, the intent
        // TimeEventConfigActivityTest builds by hand.
        cell(0, 7).performClick();
        Intent timeEvent = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(TimeEventConfigActivity.class.getName(), timeEvent.getComponent().getClassName());
        assertEquals(0, timeEvent.getIntExtra("arg_zone_position", -1));
        assertEquals(7, timeEvent.getIntExtra("arg_element_position", -1));
    }

    @Test
    public void aLongPressOpensEditingAndMaster() {
        // A long press on a scene shows a BottomSheet; its first item turns live mode on at the
        // controller and then opens EditableSceneActivity.
        cell(0, 0).performLongClick();
        BottomSheet menu = (BottomSheet) ShadowDialog.getLatestDialog();
        GridView items = menu.findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        items.performItemClick(null, 0, items.getItemIdAtPosition(0));
        waitFor(() -> controller.isLive());
        // peek in the wait and get afterwards, so waiting does not use up the intent being
        // checked.
        waitFor(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        assertEquals(EditableSceneActivity.class.getName(),
                shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());

        // Rainbow, a program, offers only master and speed
        cell(0, 2).performLongClick();
        // For a program the long press opens TorsaNexActivty directly, with element 2 of zone 0
        // under the keys ARG_ELEMENT_POSTION and ARG_ZONE_POSTION.
        waitFor(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        Intent master = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(TorsaNexActivty.class.getName(), master.getComponent().getClassName());
        assertEquals(2, master.getIntExtra("ARG_ELEMENT_POSTION", -1));
        assertEquals(0, master.getIntExtra("ARG_ZONE_POSTION", -1));
    }

    @Test
    public void theZoneMasterReachesTheDriver() {
        // menu runs the toolbar action and idles, which shows MasterDialogFragment under the tag
        // MasterDialog.
        menu(R.id.action_zone_master);
        MasterDialogFragment dialog = (MasterDialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("MasterDialog");
        // Title, level with its percentage, and the OK button; 255 shows as 100%.
        assertEquals(List.of("Master - Garden", "255 (100%)", "OK"), Screen.texts(dialog.getView()));
        // The dialog is Compose content, so the slider is found by walking the semantics tree for
        // a SetProgress action and invoking it with 100.
        setProgress(((RootForTest) ((ComposeView) dialog.getView()).getChildAt(0)).getSemanticsOwner().getUnmergedRootSemanticsNode(), 100f);
        // The level reaches the controller while the dialog is still open, before OK is pressed.
        waitFor(() -> controller.zoneMaster(0) == 100);
        Screen.click(dialog.getView(), "OK");
        idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("MasterDialog"));
        // opened again, it starts at the zone's new level
        menu(R.id.action_zone_master);
        MasterDialogFragment again = (MasterDialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("MasterDialog");
        // Reopened, it starts at 100, and 100 * 100 / 255 = 39.2 shows as 39%.
        assertEquals(List.of("Master - Garden", "100 (39%)", "OK"), Screen.texts(again.getView()));
    }

    @Test
    public void aVolumeKeyOpensTheZoneMasterForThreeSeconds() {
        // A volume key on the activity opens the master dialog; later keys go to the dialog
        // itself.
        screen.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        idle();
        MasterDialogFragment dialog = (MasterDialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("MasterDialog");
        // Volume up at 255 leaves masterLevel at the top of its range.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(255, dialog.masterLevel);
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // the release of the same press moves nothing
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        // One press lowers the level by 5, from 255 to 250.
        assertEquals(250, dialog.masterLevel);
        waitFor(() -> controller.zoneMaster(0) == 250);
        // As the test name says, the dialog closes by itself after three seconds; the wait lasts
        // until the fragment is gone.
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("MasterDialog") == null);
    }

    @Test
    public void theMenuTogglesEditModeAndLogsOut() {
        // Registered before the menu action, so next can take the EDIT_MODE_CHANGED broadcast.
        standIn.listen(Communication.ACTION_EDIT_MODE_CHANGED);
        menu(R.id.action_edit_mode);
        standIn.next(Communication.ACTION_EDIT_MODE_CHANGED);
        assertTrue(DriversSingleton.getInstance().isEditMode());
        // in edit mode a tap resizes instead of starting the scene
        cell(0, 1).performClick();
        idle();
        // Party, a single cell, now spans 2, and no scene has started at the controller.
        assertEquals(2, ((SquareRelativeLayout) cell(0, 1)).getSpan());
        assertTrue(controller.active(Controller.Kind.SCENE).isEmpty());

        menu(R.id.action_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent launcher = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(ConfigurationActivity.class.getName(), launcher.getComponent().getClassName());
        // The default true fails the assertion unless the extra says the session was not lost, as
        // the user chose to log out.
        assertFalse(launcher.getBooleanExtra("pl.solnolix.272.session_lost", true));
        assertTrue(screen.get().isFinishing());
        // The driver is logged out as well as the screen finished.
        assertFalse(DriversSingleton.getCurrentDriver().isLogged());
    }

    @Test
    public void aLostSessionIsLoggedInAgain() {
        // Kept so the wait can tell when RemoteActivity has been rebuilt after the automatic
        // login.
        RemoteActivity before = screen.get();
        // what Communication does after four failed requests
        DriversSingleton.getCommunication(context).logout();
        // logged in again, the screen is made anew
        waitFor(() -> screen.get() != before);
        idle();
        assertTrue(DriversSingleton.getCurrentDriver().isLogged());
        // The rebuilt grid shows the same configuration, Evening first.
        assertEquals("Evening", ((TextView) cell(0, 0).findViewById(R.id.scene_label)).getText().toString());
    }

    @Test
    public void aLostRemoteSessionIsLoggedInAgainAtTheSavedHost() {
        // The local session's activity is torn down before a remote one is built.
        screen.pause().stop().destroy();
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.name_remote_preferences), 0);
        // Host, the controller's port, user and password for the remote login; commit writes them
        // synchronously, before the activity starts.
        preferences.edit().putString("host", "127.0.0.1").putString("port", String.valueOf(controller.port()))
                .putString("KEY_EDIT_TEXT_REMOTE_USERNAME", "ADMIN").putString("KEY_EDIT_TEXT_REMOTE_PASSWORD", "ADMIN").commit();
        screen = Robolectric.buildActivity(RemoteActivity.class,
                new Intent(context, RemoteActivity.class).putExtra("ARG_IS_REMOTE", true)).setup();
        idle();
        RemoteActivity before = screen.get();
        DriversSingleton.getCommunication(context).logout();
        waitFor(() -> screen.get() != before);
        assertTrue(DriversSingleton.getCurrentDriver().isLogged());
        // The driver rebuilt from the saved host has serial 0 and the saved address, unlike the
        // discovered driver with SERIAL.
        assertEquals(0, DriversSingleton.getCurrentDriver().getSerialNumber());
        assertEquals("127.0.0.1", DriversSingleton.getCurrentDriver().getIpAddress().getHostAddress());
    }

    @Test
    public void aSessionThatCannotBeRegainedReturnsToTheLauncher() {
        // With the controller stopped, the relogin after the logout cannot succeed.
        controller.stop();
        DriversSingleton.getCommunication(context).logout();
        // Two failed attempts each show an AlertDialog whose positive button is pressed; after
        // that the screen starts ConfigurationActivity.
        for (int attempt = 1; attempt < 3; attempt++) {
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        waitFor(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        Intent launcher = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(ConfigurationActivity.class.getName(), launcher.getComponent().getClassName());
        // Here session_lost is true, the opposite of a chosen logout.
        assertTrue(launcher.getBooleanExtra("pl.solnolix.272.session_lost", false));
    }

    @Test
    public void theControllerTurnsThePageAndItsRefusalIsShown() throws Exception {
        // The subscription must exist so that the app is listening before the packet is sent.
        waitFor(() -> !controller.subscribers().isEmpty());
        // PANEL_ACTION push: type 0 (go to page), config 0, page 1
        ByteBuffer packet = ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN);
        // Little-endian fields at fixed offsets: short 42 at 4, the packet size 21 at 10, the type
        // byte at 12, the config int at 13 and the page int at 17; bytes 0 to 3 stay zero for now.
        packet.putShort(4, (short) 42).putShort(10, (short) 21).put(12, (byte) 0).putInt(13, 0).putInt(17, 1);
        // CRC32 is computed over all 21 bytes while the first four are still zero, then stored
        // there as the value's low 32 bits.
        CRC32 crc = new CRC32();
        crc.update(packet.array(), 0, 21);
        packet.putInt(0, (int) crc.getValue());
        try (DatagramSocket socket = new DatagramSocket()) {
            // Sent from an ephemeral socket to loopback port 50003; try-with-resources closes the
            // socket.
            socket.send(new DatagramPacket(packet.array(), 21, InetAddress.getLoopbackAddress(), 50003));
        }
        ViewPager pager = screen.get().findViewById(R.id.zone_pager);
        // The page turn comes from another thread, so the pager is polled until it reaches page 1.
        waitFor(() -> pager.getCurrentItem() == 1);

        // a NACK, as Communication sends it
        context.sendBroadcast(new Intent(Communication.ACTION_ERROR).putExtra(Communication.EXTRA_ERROR_CODE, 2));
        idle();
        // Code 2 shows entry 2 of ERROR_CODES, so the array index equals the error code.
        assertEquals(context.getResources().getStringArray(R.array.ERROR_CODES)[2], ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    private void menu(int id) {
        // Runs the item through the toolbar's menu so the activity's own handling runs; the
        // assertion fails if no item has the id.
        Toolbar toolbar = screen.get().findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        idle();
    }

    @SuppressWarnings("unchecked")
    private static boolean setProgress(SemanticsNode node, float value) {
        // getOrElseNullable yields null when the node has no SetProgress action.
        AccessibilityAction<?> action = node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getSetProgress(), () -> null);
        if (action != null) {
            ((Function1<Float, Boolean>) action.getAction()).invoke(value);
            return true;
        }
        // Depth first, stopping at the first node that took the value.
        for (SemanticsNode child : node.getChildren()) {
            if (setProgress(child, value)) {
                return true;
            }
        }
        // False when no node below carries the action; callers ignore the result.
        return false;
    }

    private RecyclerView grid(int page) {
        // The page's fragment is found by zonePosition among all fragments of the activity.
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ZoneElementsFragment && ((ZoneElementsFragment) fragment).zonePosition == page) {
                return ((ZoneElementsFragment) fragment).recyclerView;
            }
        }
        // Fails the test if that page's fragment has not been created.
        throw new AssertionError("no page " + page);
    }

    private List<String> labels(int page) {
        RecyclerView grid = grid(page);
        List<String> labels = new ArrayList<>();
        // Goes through cell for each position, so every holder is scrolled into view and bound
        // before its label is read.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            labels.add(((TextView) cell(page, i).findViewById(R.id.scene_label)).getText().toString());
        }
        return labels;
    }

    private View cell(int page, int position) {
        RecyclerView grid = grid(page);
        // Scrolling and idling let the RecyclerView bind the holder;
        // findViewHolderForAdapterPosition gives null for positions that are not laid out.
        grid.scrollToPosition(position);
        idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle() {
        // Advances the paused main looper's clock by 100 ms, running posted and briefly delayed
        // work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls through StandIn.await with one shared failure message.
        StandIn.await("the change on screen or at the stand-in", condition);
    }
}
