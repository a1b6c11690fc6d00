/*
 * A broadcast receiver that ignores every broadcast it gets, since onReceive has an empty body.
 */
package app.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PlaceholderReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
