/*
 * Shows a dialog that sets one zone's master level with a 0–255 slider and shows it as a
 * percentage. The slider also follows the volume keys in steps of 5. Each slider change writes the
 * value into the zone and, when the driver is logged in, sends the zone through the communication
 * layer. Unless opened from the action bar, a Timer closes the dialog 3 seconds after creation;
 * resetTimer restarts that countdown. Every close path ends in dismiss, and onDismiss passes the
 * event on to a listener set from outside.
 */
package pl.solnolix.px272.remote_activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.app.AppCompatDialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import pl.solnolix.px272.R;
import pl.solnolix.px272.custom_ui.HorizontalSeekBar;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Zone;

/**Dialog used to set Zone master
 *
 */

public class MasterDialog extends AppCompatDialogFragment
{

    /**
     * Argument key; when true, no auto-close timer is created.
     */
    public static final String FROM_ACTION_BAR = "pl.solnolix.master.bool.fromactionBar";
    /**
     * Argument key for the zone's position in the current user's zone list.
     */
    public static final String ZONE_POSITION = "zone_index";
    private TextView tvMasterValue;

    private int zonePosition = -1;
    private AlertDialog.Builder builder;
    private ImageView masterIcon = null;
    private boolean fromActionBar = false;
    /**
     * Stays null when opened from the action bar. Every timer method checks for null, so such a
     * dialog never closes by itself.
     */
    private Timer dismissTimer;
    private Zone currentZone;


    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        // getInt returns 0 when the key is absent, so a missing argument selects the first zone.
        zonePosition = getArguments().getInt(ZONE_POSITION);
        currentZone = DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(zonePosition);
        fromActionBar = getArguments().getBoolean(FROM_ACTION_BAR);
        if(!fromActionBar)
        {
            dismissTimer = new Timer();
            scheduleTimer();
        }

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_master_layout, null);

        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.master_capital) + " - " + DriversSingleton.getCurrentDriver()
                                                                                      .getCurrentUser()
                                                                                      .getZones()
                                                                                      .get(zonePosition)
                                                                                      .getLabel());
        builder.setIcon(R.drawable.ic_brightness_half);

        tvMasterValue = view.findViewById(R.id.tv_master_value);
        final HorizontalSeekBar masterSlider = view.findViewById(R.id.master_slider);
        masterSlider.setMax(255);
        // Set before the listener is attached, so showing the current master sends nothing to the
        // controller.
        masterSlider.setProgress(currentZone.getMaster());

        updateMasterValue(masterSlider.getProgress());

        masterSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if(DriversSingleton.getCurrentDriver().isLogged())
                {
                    if(currentZone != null)
                    {

                        currentZone.setMaster(progress);
                        if(DriversSingleton.getCurrentDriver().isLogged())
                        {
                            DriversSingleton.getCommunication(MasterDialog.this.getActivity().getApplicationContext()).sendMaster(currentZone);
                        }
                    }
                }
                currentZone.setMaster(progress);
                updateMasterValue(progress);


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        masterSlider.setProgress(currentZone.getMaster());

        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                MasterDialog.this.closeDialog();
            }
        });

        builder.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {

                // Up adds 5 and clamps at the slider's maximum, for example 253 + 5 = 258 becomes
                // 255. The new progress goes through the listener, which stores and sends it.
                if(keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if(masterSlider != null)
                    {
                        int currentMaster = masterSlider.getProgress();
                        currentMaster += 5;
                        currentMaster = currentMaster > 255 ? 255 : currentMaster;
                        masterSlider.setProgress(currentMaster);
                        return true;
                    }


                }
                else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    // Down subtracts 5 and clamps at 0, for example 3 - 5 = -2 becomes 0.
                    int currentMaster = masterSlider.getProgress();
                    currentMaster -= 5;
                    currentMaster = currentMaster < 0 ? 0 : currentMaster;
                    masterSlider.setProgress(currentMaster);

                }

                // The volume keys are reported as handled; back and any other key go on as usual.
                return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
            }
        });


        builder.setView(view);
        return builder.create();
    }

    private void actionOnColorChanged()
    {
    }

    private void updateMasterValue(int progress)
    {
        // Turns 0–255 into a rounded percentage, for example 128 / 255 * 100 = 50.2, shown as
        // "50%", and 255 shows as "100%".
        tvMasterValue.setText(Math.round(progress / 255.0F * 100.0F) + "%");
    }

    @Override
    public void onPause()
    {
        // Only an auto-closing dialog is dismissed when paused; one opened from the action bar
        // stays.
        if(dismissTimer != null)
        {
            dismissTimer.cancel();
            dismiss();
        }
        super.onPause();
    }


    /**
     * A cancelled java.util.Timer cannot schedule again, so a new Timer is made before the
     * 3-second countdown restarts.
     */
    public void resetTimer()
    {
        if(dismissTimer != null)
        {
            dismissTimer.cancel();
            dismissTimer = new Timer();
            scheduleTimer();
        }

    }

    private void scheduleTimer()
    {
        // The task runs on the Timer's own thread, so closeDialog is posted to the main looper,
        // where dismissing a dialog must happen.
        dismissTimer.schedule(new TimerTask()
        {

            @Override
            public void run()
            {
                new Handler(Looper.getMainLooper()).post(MasterDialog.this::closeDialog);
                Log.d(getClass().getName(), "Dismiss master? ");
            }
        }, 3000L);
    }

    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener)
    {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Cancels any pending countdown first so the timer task does not try to dismiss again after a
     * manual close.
     */
    private void closeDialog()
    {

        if(dismissTimer != null)
        {
            dismissTimer.cancel();
        }
        dismiss();
    }

    /**
     * Runs on every dismissal, whether from the button, the timer or onPause, and then calls the
     * outside listener if one was set.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        if(onDismissListener != null)
        {
            onDismissListener.onDismiss(dialog);
        }
    }

    private void chooseIcon(int position)
    {
    }


}
