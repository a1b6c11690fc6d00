package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
            case 3:
                // The master and speed screen closes when the session is lost (logged out).
                if (!intent.getBooleanExtra(Communication.EXTRA_IS_LOGGED, false)) {
                    ((TorsaNexActivty) this.owner).finish();
                }
                return;
        }
    }
}
