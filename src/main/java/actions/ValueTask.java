package actions;

import app.colorpicker.dialog.LoginDialog;
import app.colorpicker.dialog.ScanListener;

import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;

/**
 * One Runnable for several small jobs, chosen by mode; owner is the object the job works on and
 * value what it works with.
 */
public final class ValueTask implements Runnable {
    public final Object owner;
    public final int mode;
    public final Object value;

    public ValueTask(Object owner, int mode, Object value) {
        this.owner = owner;
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 4:
                // Cancel of the login dialog: no driver is chosen any more.
                ((DriversSingleton) this.value).setCurrentDriver(null);
                ((LoginDialog) this.owner).dismiss();
                return;
            case 5:
                // A driver answered the range scan: it joins the result list.
                ((ScanListener) this.owner).dialog.scanState.results.add((Driver) this.value);
                return;
        }
    }
}
