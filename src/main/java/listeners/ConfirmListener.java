package listeners;

import app.colorpicker.dialog.DialogCallback;

import pl.solnolix.px272.master_speed_activity.TorsaNexActivty;

/**
 * Answer to the "save?" question asked when a screen is left with changed values; mode 10 is the
 * master and speed screen. Confirming stores the values on the driver, and either answer then
 * runs the leave callback.
 */
public final class ConfirmListener implements DialogCallback {

    public final int mode;
    public final TorsaNexActivty activity;
    public final Runnable leave;

    public ConfirmListener(TorsaNexActivty activity, Runnable leave, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.leave = leave;
    }

    @Override
    public void onConfirm() {
        if (activity.communication != null) {
            activity.communication.saveElementTorsaNex(activity.element);
        }
        leave.run();
    }

    @Override
    public void onCancel() {
        leave.run();
    }
}
