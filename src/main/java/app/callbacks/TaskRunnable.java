package app.callbacks;

import app.colorpicker.dialog.AboutDialogFragment;
import app.colorpicker.dialog.ScanListener;

import pl.solnolix.px272.network.Communication;

/**
 * One Runnable for several small jobs, chosen by mode; target is the object the job works on.
 */
public final class TaskRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public TaskRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 2:
                // The button of the zone master dialog closes it.
                ((MasterDialogFragment) this.target).dismiss();
                return;
            case 12:
                // Asks the remote driver for its serial number (a unicast discovery).
                Communication.runFetchSerialForRemoteDriver((Communication) this.target);
                return;
            case 19:
                // The close mark of the about page.
                ((AboutDialogFragment) this.target).dismiss();
                return;
            case 20:
                // The range scan has ended.
                ((ScanListener) this.target).dialog.scanState.scanning.setValue(false);
                return;
        }
    }
}
