/*
 * Dialog that lets the user adjust an element's master level and speed live while it plays.
 * onCreate resolves the element from the zone and element position arguments and records whether
 * it was already on. onCreateView starts the element if it was off, then builds a Compose
 * DimmerPanel whose callbacks write values through TorsaNexChangeCallback and save through
 * TorsaNexSaveTask. onStart registers the login receiver and, when logged in, starts a one-second
 * ping timer. onStop undoes both and stops an element the dialog started. Dismissing the dialog
 * runs an optional callback.
 */
package app.torsanex;

import app.callbacks.PingTask;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import receivers.LoginBroadcastReceiver;

import java.util.Timer;

import app.ui.driver.DimmerPanel;

import kotlin.jvm.functions.Function2;

import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Element;
import pl.solnolix.px272.definitions.Movie;
import pl.solnolix.px272.definitions.Program;
import pl.solnolix.px272.definitions.Scene;
import pl.solnolix.px272.definitions.Zone;
import pl.solnolix.px272.network.CommandControl;
import pl.solnolix.px272.network.Communication;

import app.channel.ui.SceneUpdateRunnable;

public class TorsaNexFragment extends DialogFragment {

    /**
     * -1 means no value was read from the element, and the panel shows it as 0.
     * TorsaNexChangeCallback overwrites these fields as the sliders move.
     */
    public int master = -1;
    public int speed = -1;
    public Element element;
    /**
     * Set only when logged in at creation time; while it is null, the save tasks skip saving.
     */
    public Communication communication;
    public int elementPosition;
    public int zonePosition;
    /**
     * Captured in onCreate before any start command, so that onCreateView and onStop can tell
     * whether the dialog itself turned the element on.
     */
    public boolean elementOn;
    public SceneUpdateRunnable onDismissCallback;
    /**
     * Created in onStart only when logged in, so it may still be null when onStop runs.
     */
    public Timer timer;
    public final LoginBroadcastReceiver loginReceiver = new LoginBroadcastReceiver(4, this);


    public TorsaNexFragment() {
        communication = null;
    }


    @Override
    public void onStop() {
        super.onStop();

        if (element != null) {
            // Defaults to the movie command, but the check below never sends a stop for a Movie,
            // so only scenes and programs get a stop command.
            CommandControl cmd = CommandControl.CTRL_CMD_MOVIE_STOP;
            if (element instanceof Scene) {
                cmd = CommandControl.CTRL_CMD_SCENE_STOP;
            } else if (element instanceof Program) {
                cmd = CommandControl.CTRL_CMD_PROGRAM_STOP;
            }

            // Stop the element again only if it was off before the dialog started it
            if (!elementOn && DriversSingleton.getCurrentDriver().isLogged()) {
                if (!(element instanceof Movie)) {
                    DriversSingleton.getCommunication(requireContext().getApplicationContext()).sendControlCmd(cmd, element.getIndex());
                }
            }
        }

        if (timer != null) {
            timer.cancel();
        }

        // Balances the registration in onStart, so repeated start and stop cycles never register
        // the receiver twice.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(loginReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter("pl.solnolix.272.login");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(loginReceiver, filter);

        if (DriversSingleton.getCurrentDriver().isLogged()) {
            // A new timer is made on each start because a cancelled Timer cannot schedule again;
            // PingTask runs at once and then every 1000 ms.
            timer = new Timer();
            timer.schedule(new PingTask(3, this), 0L, 1000L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Makes the window background transparent on every resume, so only the Compose content
            // is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (onDismissCallback != null) {
            onDismissCallback.run();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);


        if (DriversSingleton.getCurrentDriver().isLogged()) {

            communication = DriversSingleton.getCommunication(requireContext().getApplicationContext());
        }

        BaseBundle args = getArguments();

        // Missing arguments and a missing key both yield -1, which dismisses the dialog below.
        zonePosition = (args != null ? args.getInt("arg_zone_position", -1) : -1);

        elementPosition = (args != null ? args.getInt("arg_element_position", -1) : -1);

        if (zonePosition == -1 || elementPosition == -1) {
            // Returns with element still null, and onCreateView answers that case with an empty
            // view.
            dismiss();
            return;
        }

        // The positions index the current user's zone list and then that zone's elements, with no
        // range check here.
        Zone zone = DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(zonePosition);

        element = zone.getAllElements().get(elementPosition);
        elementOn = element.isOn();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Element is null when onCreate dismissed the dialog for missing arguments; an empty view
        // is still returned so the framework has a view to attach.
        if (element == null) {
            return new ComposeView(requireContext());
        }

        boolean showMaster = false;
        boolean showSpeed = false;

        if (element instanceof Scene) {
            Scene scene = (Scene) element;

            // A scene offers only master, so if master is not editable there is nothing to show
            // and the dialog closes.
            if (!scene.isMasterEditable()) {
                dismiss();
                return new ComposeView(requireContext());
            }

            showMaster = true;
            master = scene.getMaster();

            if (!elementOn && DriversSingleton.getCurrentDriver().isLogged()) {
                DriversSingleton.getCommunication(requireContext().getApplicationContext()).sendControlCmd(CommandControl.CTRL_CMD_SCENE_START, element.getIndex());
            }
        } else if (element instanceof Movie) {
            Movie movie = (Movie) element;

            // A movie stays open if either value is editable, and each slider is shown only for
            // its editable value.
            if (!movie.isMasterEditable() && !movie.isSpeedEditable()) {
                dismiss();
                return new ComposeView(requireContext());
            }

            if (movie.isMasterEditable()) {
                showMaster = true;
                master = movie.getMaster();
            }

            if (!elementOn && DriversSingleton.getCurrentDriver().isLogged()) {
                DriversSingleton.getCommunication(requireContext().getApplicationContext()).sendControlCmd(CommandControl.CTRL_CMD_MOVIE_START, element.getIndex());
            }

            if (movie.isSpeedEditable()) {
                showSpeed = true;
                speed = movie.getSpeed();
            }
        } else if (element instanceof Program) {
            Program program = (Program) element;

            if (!elementOn && DriversSingleton.getCurrentDriver().isLogged()) {
                DriversSingleton.getCommunication(requireContext().getApplicationContext()).sendControlCmd(CommandControl.CTRL_CMD_PROGRAM_START, element.getIndex());
            }

            // Programs are never dismissed here, even with nothing editable; the panel then shows
            // neither slider.
            if (program.isMasterEditable()) {
                showMaster = true;
                master = program.getMaster();
            }
            if (program.isSpeedEditable()) {
                showSpeed = true;
                speed = program.getSpeed();
            }
        }



        ComposeView composeView = new ComposeView(requireContext());
        String elementName = element.getLabel();
        String masterLabel = getString(R.string.torsaNex);
        String speedLabel = getString(R.string.Speed);
        // Unread values (-1) are shown as 0. For example, a Program without an editable speed
        // passes speedValue 0 with showSpeed false.
        int masterValue = master == -1 ? 0 : master;
        int speedValue = this.speed == -1 ? 0 : this.speed;
        // Mode 0 means master and mode 1 means speed, for both the change callbacks and the save
        // tasks; only the master save also dismisses the dialog.
        TorsaNexChangeCallback masterValueChange = new TorsaNexChangeCallback(this, 0);
        TorsaNexChangeCallback speedValueChange = new TorsaNexChangeCallback(this, 1);
        TorsaNexSaveTask masterSave = new TorsaNexSaveTask(this, 0);
        TorsaNexSaveTask speedSave = new TorsaNexSaveTask(this, 1);

        // Disposes the composition when the view tree's lifecycle owner is destroyed.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        DimmerPanel dimmerPanel = new DimmerPanel(elementName, masterLabel, speedLabel, showMaster, showSpeed, masterValue, speedValue, masterValueChange, speedValueChange, masterSave, speedSave);
        composeView.setContent((Function2) new ComposableLambdaImpl(1098213364, true, dimmerPanel));
        return composeView;
    }
}
