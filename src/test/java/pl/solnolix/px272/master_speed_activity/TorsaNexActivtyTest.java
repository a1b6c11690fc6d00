/*
 * Tests the master and speed screen for the first program of the first zone against the stub
 * Controller behind the StandIn rule. openRainbow logs in, asks the driver for master mode and
 * builds TorsaNexActivty from the positions in the GOTO reply. Slider moves and button presses are
 * checked by awaiting the Controller's master, speed and active program sets. Tests that check
 * saving first call restartDriver, so the value can only be on the driver if the screen's save
 * sends it again.
 */
package pl.solnolix.px272.master_speed_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pl.solnolix.px272.R;
import pl.solnolix.px272.Screen;
import pl.solnolix.px272.StandIn;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Program;
import pl.solnolix.px272.network.Communication;
import stub.Controller;

/** The master and speed screen, opened as the grid opens it for a long-pressed program. */
@RunWith(RobolectricTestRunner.class)
public class TorsaNexActivtyTest {
    @Rule
    public final StandIn standIn = new StandIn();

    private Communication communication() {
        return DriversSingleton.getCommunication(RuntimeEnvironment.getApplication());
    }

    /** Logs in, asks the driver for Rainbow's master and speed, and starts the screen as ActionReceiver does. */
    private ActivityController<TorsaNexActivty> openRainbow() {
        // The GOTO listener is registered before the request, so next can take the reply.
        standIn.listen(Communication.ACTION_GOTO);
        Program rainbow = standIn.logIn().get(0).getProgramAtIndex(0);
        communication().startElementMasterMode(rainbow, 0);
        Intent go = standIn.next(Communication.ACTION_GOTO);
        // The driver must accept master mode. Otherwise the positions passed on below may be the
        // -1 defaults.
        assertTrue(go.getBooleanExtra(Communication.EXTRA_IS_SUCCESS, false));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TorsaNexActivty.class);
        // The extra keys are written as they stand here. The values are the zone and element
        // positions from the GOTO reply.
        intent.putExtra("ARG_ELEMENT_POSTION", go.getIntExtra(Communication.EXTRA_INT_ELEMENT_POSITION, -1));
        intent.putExtra("ARG_ZONE_POSTION", go.getIntExtra(Communication.EXTRA_INT_ZONE_POSITION, -1));
        // setup runs create, start and resume. Views and title can be read right away.
        return Robolectric.buildActivity(TorsaNexActivty.class, intent).setup();
    }

    /** A restarted driver knows only what is saved to it from then on. */
    private void restartDriver() throws Exception {
        // The new Controller listens on the same port, so the app's session keeps pointing at it.
        int port = standIn.controller.port();
        standIn.controller.stop();
        // The field is replaced so later awaits read the restarted Controller and not the stopped
        // one.
        standIn.controller = Controller.start(port);
    }

    private static String text(TorsaNexActivty activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void slidersChangeMasterAndSpeedOnTheDriver() {
        ActivityController<TorsaNexActivty> screen = openRainbow();
        TorsaNexActivty activity = screen.get();
        assertEquals("Rainbow", activity.getTitle().toString());
        assertEquals("100%", text(activity, R.id.master_text));
        // The driver's starting speed of 128 is shown as speed / 100, "x1.28".
        assertEquals("x1.28", text(activity, R.id.speed_text));
        StandIn.await("Rainbow started", () -> standIn.controller.active(Controller.Kind.PROGRAM).contains(0));

        ((SeekBar) activity.findViewById(R.id.master_slider)).setProgress(100);
        StandIn.await("master 100 on the driver", () -> standIn.controller.master(Controller.Kind.PROGRAM, 0) == 100);
        // The master is shown as a share of 255: 100 / 255 is 39.2 percent, shown as "39%".
        assertEquals("39%", text(activity, R.id.master_text));
        ((SeekBar) activity.findViewById(R.id.speed_slider)).setProgress(50);
        StandIn.await("speed 50 on the driver", () -> standIn.controller.speed(Controller.Kind.PROGRAM, 0) == 50);
        // Speed 50 shows as 50 / 100, "x0.50".
        assertEquals("x0.50", text(activity, R.id.speed_text));
        activity.findViewById(R.id.reset_master).performClick();
        // The reset button sets the speed back to 100, that is x1.00.
        StandIn.await("speed x1.00", () -> standIn.controller.speed(Controller.Kind.PROGRAM, 0) == 100);

        screen.pause().stop().destroy();
        // Destroying the screen ends the program it started, so the active set becomes empty.
        StandIn.await("Rainbow stopped again", () -> standIn.controller.active(Controller.Kind.PROGRAM).isEmpty());
    }

    @Test
    public void saveButtonStoresMasterAndSpeedOnTheDriver() throws Exception {
        TorsaNexActivty activity = openRainbow().get();
        ((SeekBar) activity.findViewById(R.id.master_slider)).setProgress(90);
        ((SeekBar) activity.findViewById(R.id.speed_slider)).setProgress(70);
        StandIn.await("speed set", () -> standIn.controller.speed(Controller.Kind.PROGRAM, 0) == 70);
        // The values are only on the old Controller, so after the restart they must come from the
        // save below.
        restartDriver();

        activity.findViewById(R.id.minus).performClick();
        // The minus button finishes at once. Master 90 and speed 70 arrive on the new Controller
        // afterwards.
        assertTrue(activity.isFinishing());
        StandIn.await("master saved", () -> standIn.controller.master(Controller.Kind.PROGRAM, 0) == 90);
        StandIn.await("speed saved", () -> standIn.controller.speed(Controller.Kind.PROGRAM, 0) == 70);
    }

    @Test
    public void dimmerMenuItemSavesAndKeepsTheScreenOpen() throws Exception {
        TorsaNexActivty activity = openRainbow().get();
        ((SeekBar) activity.findViewById(R.id.master_slider)).setProgress(40);
        StandIn.await("master set", () -> standIn.controller.master(Controller.Kind.PROGRAM, 0) == 40);
        restartDriver();

        activity.findViewById(R.id.plus).performClick();
        StandIn.await("menu shown", () -> shown(activity, "ActionMenu") != null);
        // The Dimmer entry in "ActionMenu" saves and leaves the screen open.
        Screen.click(shown(activity, "ActionMenu").requireView(), activity.getString(R.string.Dimmer));
        StandIn.await("master saved", () -> standIn.controller.master(Controller.Kind.PROGRAM, 0) == 40);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAfterAChangeAsksAndSaves() throws Exception {
        TorsaNexActivty activity = openRainbow().get();
        ((SeekBar) activity.findViewById(R.id.master_slider)).setProgress(60);
        StandIn.await("master set", () -> standIn.controller.master(Controller.Kind.PROGRAM, 0) == 60);
        restartDriver();

        activity.onBackPressed();
        // Back after a change asks with "SaveTorsaNexConfirm" and does not finish until OK is
        // pressed.
        StandIn.await("save question", () -> shown(activity, "SaveTorsaNexConfirm") != null);
        assertFalse(activity.isFinishing());
        Screen.click(shown(activity, "SaveTorsaNexConfirm").requireView(), "OK");
        StandIn.await("master saved", () -> standIn.controller.master(Controller.Kind.PROGRAM, 0) == 60);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lostSessionClosesTheScreen() {
        TorsaNexActivty activity = openRainbow().get();
        communication().logout();
        // The screen closes some time after logout, so it is awaited and not asserted directly.
        StandIn.await("screen closed", activity::isFinishing);
    }

    /**
     * Returns null when no fragment with the tag is shown, which the awaits above use to wait for
     * a dialog.
     */
    private static DialogFragment shown(TorsaNexActivty activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
