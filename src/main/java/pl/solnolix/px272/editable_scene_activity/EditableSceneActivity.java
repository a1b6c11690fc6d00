/*
 * Hosts the editor for one scene, chosen by zone index and element position from intent extras,
 * inside a SceneEditFragment. On creation it snapshots the global DMX value array so that back
 * navigation can detect unsaved edits and ask about them through a confirm dialog. While resumed
 * and logged in, it asks for the scene values, runs a ping task every second and a repeat task
 * every ten seconds, and listens for login broadcasts. onPause turns live mode off for the scene,
 * unregisters the receiver and cancels the timer.
 */
package pl.solnolix.px272.editable_scene_activity;

import app.callbacks.PingTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import androidx.core.content.ContextCompat;

import app.channel.ui.RepeatTask;
import app.channel.ui.SceneEditFragment;

import helpers.DecorHelper;

import androidx.appcompat.app.AppCompatActivity;
import receivers.LoginBroadcastReceiver;

import app.common.ColorChangeListener;

import java.util.Arrays;
import java.util.Timer;

import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Scene;
import pl.solnolix.px272.definitions.Zone;
import pl.solnolix.px272.definitions.devices.channels.DMXValues;

import confirm.ConfirmClickListener;

import app.colorpicker.dialog.ConfirmDialogFragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class EditableSceneActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ImageView iconView, menuIcon;
    /**
     * Static, so it is shared by all instances; it is set in onCreate and compared in
     * applyToolbarColor to tell the primary color apart from a scene color.
     */
    public static int primaryColor;
    public Timer refreshTimer;

    /**
     * Replaced by a copy of the live array in onCreate; onBackPressed compares against that copy
     * to decide whether anything changed.
     */
    public int[] savedDmxValues = new int[DMXValues.getArray().length];


    /**
     * True while the white foreground is applied; applyToolbarColor flips it so icons and title
     * are only restyled when the foreground actually has to change.
     */
    public boolean toolbarIsNowBlack = true;
    public int elementPosition, zoneIndex;

    /**
     * The two extras use the same keys that onCreate reads back, and also the keys passed on to
     * SceneEditFragment.
     */
    public static void launch(Activity callerContext, int zoneIndex, int elementIndex) {
        Intent toEditableScene = new Intent(callerContext, EditableSceneActivity.class);
        toEditableScene.putExtra("pl.solnolix.272.int_zone_index", zoneIndex);
        toEditableScene.putExtra("pl.solnolix.272.int_element_position", elementIndex);
        callerContext.startActivity(toEditableScene);
    }

    @Override
    public final void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops fragments pushed on the back stack first; the unsaved-changes check only runs when
        // the activity itself would close.
        if(fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            if(!Arrays.equals(DMXValues.getArray(), savedDmxValues)) {
                showSaveConfirmDialog(new ColorChangeListener(25, this));
            } else
                super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        DecorHelper.apply(this);
        super.onCreate(savedInstanceState);

        // Copies rather than keeps the reference, because the live array is edited in place and
        // the comparison would otherwise always match.
        savedDmxValues = Arrays.copyOf(DMXValues.getArray(), DMXValues.getArray().length);
        Zone zone = DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(this.zoneIndex);

        primaryColor = ContextCompat.getColor(this, R.color.colorPrimary);
        setContentView(R.layout.activity_editable_scene);


        toolbar = findViewById(R.id.activity_editable_scene_toolbar);
        setSupportActionBar(toolbar);
        iconView = findViewById(R.id.toolbar_scene_name);
        menuIcon = findViewById(R.id.toolbar_menu_icon);

        elementPosition = getIntent().getIntExtra("pl.solnolix.272.int_element_position", -1);
        zoneIndex = getIntent().getIntExtra("pl.solnolix.272.int_zone_index", -1);

        // The extras default to -1, so a launch that bypasses launch() finishes the activity
        // before any list lookup can fail.
        if(elementPosition == -1 || zoneIndex == -1) {
            Log.e("EditableSceneActivity", "onCreate: wrong intent arguments");
            finish();
            return;
        }

        Scene scene = (Scene) DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(zoneIndex).getAllElements().get(elementPosition);
        DriversSingleton.getCurrentDriver().getCurrentUser().setCurrentEditableScene(scene);
        setTitle(scene.getLabel());

        // On recreation the fragment manager restores the existing fragment, so a new one is only
        // added on first creation.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            Bundle arguments = new Bundle();
            arguments.putInt("pl.solnolix.272.int_zone_index", zoneIndex);
            arguments.putInt("pl.solnolix.272.int_element_position", elementPosition);
            Fragment fragment = new SceneEditFragment();
            fragment.setArguments(arguments);

            getSupportFragmentManager().beginTransaction().replace(R.id.activity_scene_edit, fragment).commit();

            applyToolbarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Live mode is only switched off when logged in; the receiver and timer are torn down
        // either way so nothing keeps running in the background.
        if(DriversSingleton.getCurrentDriver().isLogged()) {
            Zone zone = DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(zoneIndex);
            Scene scene = (Scene) zone.getAllElements().get(elementPosition);
            DriversSingleton.getCommunication(getApplicationContext()).sendTurnOffLiveMode(scene.getIndex());
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        if(refreshTimer != null)
            refreshTimer.cancel();
    }

    @Override
    public final void onResume() {
        super.onResume();
        DecorHelper.apply(this);

        IntentFilter filter = new IntentFilter("pl.solnolix.272.login");
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(loginReceiver, filter);
        if(DriversSingleton.getCurrentDriver().isLogged()) {
            Zone zone = DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(zoneIndex);
            DriversSingleton.getCommunication(getApplicationContext()).sendEditableSceneValues(zone.getIndex());
            refreshTimer = new Timer();
            // PingTask starts at once and repeats every 1000 ms; RepeatTask starts after 500 ms
            // and repeats every 10000 ms. A new Timer is made on each resume because the one
            // cancelled in onPause cannot be scheduled again.
            refreshTimer.schedule(new PingTask(1, this), 0, 1000);
            refreshTimer.schedule(new RepeatTask(this, 6, zone), 500, 10000);
        }
    }

    public final void applyToolbarColor(int color) {
        toolbar.setBackgroundColor(color);
        // Any component above 100 switches to a black foreground; example: (120,20,20) turns it
        // black, while (100,100,100) or the primary color keeps or restores white.
        if(color != primaryColor && (Color.red(color) > 100 || Color.blue(color) > 100 || Color.green(color) > 100)) {
            if(toolbarIsNowBlack) {
                toolbar.setTitleTextColor(Color.BLACK);
                menuIcon.setColorFilter(Color.BLACK);
                iconView.setImageResource(R.drawable.ic_scene_black);
                toolbarIsNowBlack = false;
            }
        } else if(!toolbarIsNowBlack) {
            toolbar.setTitleTextColor(Color.WHITE);
            menuIcon.setColorFilter(Color.WHITE);
            iconView.setImageResource(R.drawable.ic_scene_white);
            toolbarIsNowBlack = true;
        }
    }

    public final void showSaveConfirmDialog(final ColorChangeListener confirmDialogListener) {
        ConfirmDialogFragment confirmDialog = ConfirmDialogFragment.newInstance(getString(R.string.unsaved_changes), getString(R.string.save_question));
        // The dialog keeps the listener passed in by the caller, wrapped together with this
        // activity.
        confirmDialog.listener = new ConfirmClickListener(this, confirmDialogListener, 9);
        confirmDialog.show(getSupportFragmentManager(), "SaveSceneConfirm");
    }

    /**
     * Registered in onResume and unregistered in onPause, so it only receives login broadcasts
     * while the activity is in the foreground.
     */
    public final LoginBroadcastReceiver loginReceiver = new LoginBroadcastReceiver(2, this);
}
