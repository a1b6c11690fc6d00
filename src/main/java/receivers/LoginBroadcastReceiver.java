package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.colorpicker.dialog.LoginDialog;
import app.torsanex.TorsaNexFragment;
import pl.solnolix.px272.editable_scene_activity.EditableSceneActivity;
import pl.solnolix.px272.master_speed_activity.TorsaNexActivty;
import pl.solnolix.px272.network.Communication;

/**
 * Receiver of the login result (pl.solnolix.272.login) for the screen given as owner; mode tells
 * which screen it is.
 */
public final class LoginBroadcastReceiver extends BroadcastReceiver {
    public final int mode;
    public final Object owner;

    public LoginBroadcastReceiver(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 1:
                // The login dialog closes once logged in; after a failed login it stays open for
                // another try, and the host screen shows the error.
                if (intent.getBooleanExtra(Communication.EXTRA_IS_LOGGED, false)) {
                    ((LoginDialog) this.owner).dismiss();
                }
                return;
            case 2:
                // The scene editor closes when the session is lost: it can no longer reach the driver.
                if (!intent.getBooleanExtra(Communication.EXTRA_IS_LOGGED, false)) {
                    ((EditableSceneActivity) this.owner).finish();
                }
                return;
            case 4:
                // The same for the master/speed dialog of the editor.
                if (!intent.getBooleanExtra(Communication.EXTRA_IS_LOGGED, false)) {
                    ((TorsaNexFragment) this.owner).dismiss();
                }
                return;
            case 3:
                // The master and speed screen closes when the session is lost (logged out).
                if (!intent.getBooleanExtra(Communication.EXTRA_IS_LOGGED, false)) {
                    ((TorsaNexActivty) this.owner).finish();
                }
                return;
        }
    }
}
