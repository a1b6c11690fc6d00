package app.callbacks;

import android.util.Log;

import java.util.TimerTask;

import app.torsanex.TorsaNexFragment;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.editable_scene_activity.EditableSceneActivity;
import pl.solnolix.px272.master_speed_activity.TorsaNexActivty;

/**
 * Timer task: kind 0 dismisses the master dialog, the other kinds send a ping to the driver.
 */
public final class PingTask extends TimerTask {

    public final int kind;
    public final Object target;

    public PingTask(final int kind, final Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Cancel the dialog's timer and dismiss the dialog
                final MasterDialogFragment dialog = (MasterDialogFragment) this.target;
                // Kind 0 runs on the master dialog's own Timer, so this executes on that timer's
                // background thread rather than the main thread. The timer is cancelled before the
                // dialog call so it schedules nothing further.
                if (dialog.timer != null) {
                    dialog.timer.cancel();
                }
                dialog.dismiss();
                Log.d(PingTask.class.getName(), "Dismiss master? ");
                break;
            }
            case 1: {
                final EditableSceneActivity a = (EditableSceneActivity) this.target;
                DriversSingleton.getCommunication(a.getApplicationContext()).sendPing();
                break;
            }
            case 2: {
                final TorsaNexActivty a = (TorsaNexActivty) this.target;
                DriversSingleton.getCommunication(a.getApplicationContext()).sendPing();
                break;
            }
            default: {
                // Every kind other than 0, 1 and 2 must be given a TorsaNexFragment, or this
                // cast fails.
                final TorsaNexFragment f = (TorsaNexFragment) this.target;
                DriversSingleton.getCommunication(f.requireContext().getApplicationContext()).sendPing();
                break;
            }
        }
    }
}
