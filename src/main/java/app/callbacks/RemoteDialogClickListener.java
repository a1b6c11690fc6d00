package app.callbacks;

import android.content.DialogInterface;

import pl.solnolix.px272.remote_activity.RemoteActivity;

/**
 * Dialog button listener of the remote activity: mode 0 returns to the configuration, other modes
 * search for drivers again.
 */
public final class RemoteDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final RemoteActivity activity;

    public RemoteDialogClickListener(final RemoteActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Which button was pressed is ignored; every mode other than 0 searches for drivers again.
        switch (this.mode) {
            case 0:
                this.activity.returnToConfiguration(false);
                return;
            default:
                this.activity.searchDrivers();
        }
    }
}
