/*
 * Lets the user adjust the master value (0–255) and the speed of one scene, movie or program,
 * picked by zone and element position from the intent extras. onCreate loads the element from the
 * current driver's user, sends a start command if the element was off and the driver is logged in,
 * and shows or hides the master and speed cards from the element's editable flags. The listener
 * classes get this activity and an index (0 for master, 1 for speed) and work through its public
 * fields and the show methods. onResume registers the login receiver and, when logged in, starts a
 * ping timer; onPause undoes both and stops a scene or program that this screen started.
 * onBackPressed compares the edited values with the element's stored ones and asks whether to
 * save.
 */
package pl.solnolix.px272.master_speed_activity;

import app.callbacks.PingTask;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import helpers.DecorHelper;

import receivers.LoginBroadcastReceiver;

import java.util.Timer;

import confirm.ConfirmClickListener;

import pl.solnolix.px272.R;
import pl.solnolix.px272.custom_ui.HorizontalSeekBar;
import pl.solnolix.px272.custom_ui.Utils;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Element;
import pl.solnolix.px272.definitions.Movie;
import pl.solnolix.px272.definitions.Program;
import pl.solnolix.px272.definitions.Scene;
import pl.solnolix.px272.definitions.Zone;
import pl.solnolix.px272.network.CommandControl;
import pl.solnolix.px272.network.Communication;

import app.colorpicker.dialog.ConfirmDialogFragment;

import app.torsanex.TorsaNexActionListener;
import app.torsanex.TorsaNexSeekBarListener;
import app.torsanex.TorsaNexResetListener;

public class TorsaNexActivty extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;
    public Communication communication;
    public final LoginBroadcastReceiver loginReceiver = new LoginBroadcastReceiver(3, this);
    public int zonePosition;
    public int elementPosition;
    public Element element;
    /**
     * -1 means no editable master was loaded; onCreate seeds the master slider only when this is
     * not -1, and initialSpeed works the same way for the speed slider.
     */
    public int initialMaster = -1;
    public int initialSpeed = -1;
    /**
     * Captured in onCreate before any start command is sent, so it records whether the element was
     * already running; both the start in onCreate and the stop in onPause depend on it.
     */
    public boolean elementOn;
    public ImageView masterIcon;
    public TextView masterText;
    public TextView speedText;
    public HorizontalSeekBar masterSeekBar;
    public HorizontalSeekBar speedSeekBar;
    /**
     * Current edited values, compared against the element's stored master and speed in
     * onBackPressed to decide whether anything changed.
     */
    public int master;
    public int speed;
    /**
     * Only created in onResume while logged in, so it can be null when onPause runs.
     */
    public Timer timer;

    @Override

    public final void onBackPressed() {

        // Leave directly when nothing was changed, otherwise ask whether to save
        if (this.element instanceof Scene) {

            // A scene has no speed, so only the master is compared.
            if (((Scene) this.element).getMaster() == this.master) {
                super.onBackPressed();
                return;
            }

        } else if (this.element instanceof Movie) {

            // As for a program, an editable speed that was changed counts too.
            Movie movie = (Movie) this.element;
            if (movie.getMaster() == this.master && !(movie.isSpeedEditable() && this.speed != movie.getSpeed())) {
                super.onBackPressed();
                return;
            }

        } else {
            // Any element that is neither a Scene nor a Movie is treated as a Program here.
            Program program = (Program) this.element;
            boolean editMaster, speedChanged;
            editMaster = program.isMasterEditable();
            speedChanged = program.isSpeedEditable() && this.speed != program.getSpeed();

            // The master counts as changed only when it is editable; e.g. a non-editable master of
            // 200 with master 0 still leaves directly if the speed is unchanged.
            if ((!editMaster || this.master == program.getMaster()) && !speedChanged) {
                super.onBackPressed();
                return;
            }

        }

        // Only a logged-in driver gets the save prompt; otherwise back leaves without asking.
        if (DriversSingleton.getCurrentDriver().isLogged()) {
            Runnable callback = this::finish;
            ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(this.getString(R.string.save_question), this.getString(R.string.save_this_value));
            // The listener gets finish as its callback and the code 10, and the dialog returns
            // here without calling super, so the screen stays open until the listener acts.
            dialog.listener = new ConfirmClickListener(this, callback, 10);
            dialog.show(this.getSupportFragmentManager(), "SaveTorsaNexConfirm");
            return;
        }
        super.onBackPressed();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        DecorHelper.apply(this);
        super.onCreate(savedInstanceState);

        if (DriversSingleton.getCurrentDriver().isLogged()) {
            communication = DriversSingleton.getCommunication(this.getApplicationContext());
        }

        Intent intent = this.getIntent();
        // Both extras must be present, with the key spellings as written, or the positions keep
        // their default of 0.
        if (intent.hasExtra("ARG_ZONE_POSTION") && intent.hasExtra("ARG_ELEMENT_POSTION")) {
            this.zonePosition = intent.getIntExtra("ARG_ZONE_POSTION", -1);
            this.elementPosition = intent.getIntExtra("ARG_ELEMENT_POSTION", -1);

            // The zone position indexes the current user's zones and the element position indexes
            // all elements of that zone.
            Zone zone = DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(zonePosition);
            this.element = zone.getAllElements().get(elementPosition);
        }

        if (this.elementPosition == -1 || this.zonePosition == -1) {
            this.finish();
        }

        this.elementOn = this.element.isOn();

        this.setContentView(R.layout.activity_master_speed);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Index 0 is passed for the minus button and 1 for the plus button.
        findViewById(R.id.minus).setOnClickListener(new TorsaNexActionListener(this, 0));
        findViewById(R.id.plus).setOnClickListener(new TorsaNexActionListener(this, 1));

        CardView masterCard = this.findViewById(R.id.master_card);
        CardView speedCard = this.findViewById(R.id.speed_card);

        this.masterText = this.findViewById(R.id.master_text);
        this.speedText = this.findViewById(R.id.speed_text);
        this.masterIcon = this.findViewById(R.id.master_icon);

        if (this.element instanceof Scene) {
            speedCard.setVisibility(View.GONE);

            // A scene is only shown with an editable master; otherwise the screen closes.
            if (((Scene) this.element).isMasterEditable()) {
                this.initialMaster = ((Scene) this.element).getMaster();
                this.master = this.initialMaster;

                masterCard.setVisibility(View.VISIBLE);
                this.showMaster(((Scene) this.element).getMaster());

                // The start command is sent only for an element that was off, so the preview runs
                // while editing.
                if (!this.elementOn && DriversSingleton.getCurrentDriver().isLogged()) {
                    DriversSingleton.getCommunication(this.getApplicationContext())
                            .sendControlCmd(CommandControl.CTRL_CMD_SCENE_START, this.element.getIndex());
                }

            } else {
                Log.e("TorsaNexActivty", "Scene without editable master was passed");
                this.finish();
            }
        } else if (this.element instanceof Movie) {
            // The speed card is hidden first and shown again further down only when the movie's
            // speed is editable.
            speedCard.setVisibility(View.GONE);

            if (!((Movie) this.element).isMasterEditable() && !((Movie) this.element).isSpeedEditable()) {
                Log.e("TorsaNexActivty", "Scene without editable master was passed");
                this.finish();
            } else {

                if (((Movie) this.element).isMasterEditable()) {
                    this.initialMaster = ((Movie) this.element).getMaster();
                    this.master = this.initialMaster;

                    masterCard.setVisibility(View.VISIBLE);
                    this.showMaster(((Movie) this.element).getMaster());
                } else {
                    // For a movie a non-editable master card is GONE, while for a program it is
                    // INVISIBLE and keeps its space.
                    masterCard.setVisibility(View.GONE);

                }

                if (!this.elementOn && DriversSingleton.getCurrentDriver().isLogged()) {
                    DriversSingleton.getCommunication(this.getApplicationContext())
                            .sendControlCmd(CommandControl.CTRL_CMD_MOVIE_START, this.element.getIndex());
                }

                if (((Movie) this.element).isSpeedEditable()) {
                    this.initialSpeed = ((Movie) this.element).getSpeed();
                    this.speed = this.initialSpeed;

                    speedCard.setVisibility(View.VISIBLE);
                } else {
                    // Overrides the GONE set above with INVISIBLE, so the card keeps its layout
                    // space.
                    speedCard.setVisibility(View.INVISIBLE);
                }

            }

        } else if (this.element instanceof Program) {
            Program program = (Program) this.element;

            // As for scenes and movies, a program is started only when it was off and the driver
            // is logged in.
            if (!this.elementOn && DriversSingleton.getCurrentDriver().isLogged()) {
                DriversSingleton.getCommunication(this.getApplicationContext())
                        .sendControlCmd(CommandControl.CTRL_CMD_PROGRAM_START, this.element.getIndex());
            }

            if (program.isMasterEditable()) {
                this.initialMaster = program.getMaster();
                this.master = this.initialMaster;

                masterCard.setVisibility(View.VISIBLE);
                this.showMaster(program.getMaster());

            } else {
                masterCard.setVisibility(View.INVISIBLE);
            }

            if (program.isSpeedEditable()) {
                this.initialSpeed = program.getSpeed();
                this.speed = this.initialSpeed;

                speedCard.setVisibility(View.VISIBLE);
            } else {
                speedCard.setVisibility(View.INVISIBLE);
            }
        }

        this.setTitle(this.element.getLabel());

        this.masterSeekBar = this.findViewById(R.id.master_slider);
        // Both sliders use the full 0–255 range, the same range that showMaster converts to a
        // percentage.
        this.masterSeekBar.setMax(255);

        // When the master is not editable the slider keeps its default position.
        if (this.initialMaster != -1) {
            this.masterSeekBar.setProgress(this.initialMaster);
        }

        this.masterSeekBar.setOnSeekBarChangeListener(new TorsaNexSeekBarListener(this, 0));

        this.speedSeekBar = this.findViewById(R.id.speed_slider);
        this.speedSeekBar.setMax(255);

        if (this.initialSpeed != -1) {
            this.speedSeekBar.setProgress(this.initialSpeed);
            // The master text was already filled by showMaster above, so only the speed text is
            // set here.
            this.showSpeed(this.initialSpeed);
        }
        // Index 0 marks the master slider and 1 the speed slider, the same split the reset buttons
        // use.
        this.speedSeekBar.setOnSeekBarChangeListener(new TorsaNexSeekBarListener(this, 1));

        this.findViewById(R.id.reset_master).setOnClickListener(new TorsaNexResetListener(this, 0));
        this.findViewById(R.id.reset_speed).setOnClickListener(new TorsaNexResetListener(this, 1));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The stop command is chosen by element type, with anything not a Scene or Program falling
        // to the movie stop.
        CommandControl cmd = null;

        if (this.element instanceof Scene) {
            cmd = CommandControl.CTRL_CMD_SCENE_STOP;
        } else if (this.element instanceof Program) {
            cmd = CommandControl.CTRL_CMD_PROGRAM_STOP;
        } else {
            cmd = CommandControl.CTRL_CMD_MOVIE_STOP;
        }

        // Only elements that were off when the screen opened are stopped, and movies are excluded,
        // so a movie started in onCreate keeps running.
        if (!this.elementOn && DriversSingleton.getCurrentDriver().isLogged() && !(this.element instanceof Movie)) {
            DriversSingleton.getCommunication(this.getApplicationContext()).sendControlCmd(cmd, this.element.getIndex());
        }
        if (this.timer != null) {
            this.timer.cancel();
        }

        // Pairs with the registration in onResume, so the receiver is active only while the screen
        // is in front.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.loginReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        DecorHelper.apply(this);

        IntentFilter filter = new IntentFilter("pl.solnolix.272.login");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.loginReceiver, filter);

        if (DriversSingleton.getCurrentDriver().isLogged()) {
            this.timer = new Timer();
            // Pings start immediately and repeat every 1000 ms until onPause cancels the timer.
            this.timer.schedule(new PingTask(2, this), 0,
                    1000L);
        }
    }

    public final void showMaster(int master) {
        // Converts 0–255 to a rounded percentage: 128 gives 128/255 × 100 = 50.2, shown as "50%";
        // 255 gives "100%".
        int masterPercent = Math.round((master / 255.0f) * 100);
        this.masterText.setText(masterPercent + "%");
        this.masterIcon.setImageDrawable(Utils.chooseMasterIcon(this.getApplicationContext(), master));
    }

    public final void showSpeed(int speed) {
        // Speed is divided by 100 and shown with two decimals, so 150 gives "x1.50" and 255 gives
        // "x2.55"; the default locale sets the decimal separator.
        @SuppressLint("DefaultLocale") String speedText = String.format("x%.2f", (speed / 100.f));
        this.speedText.setText(speedText);
    }

}
