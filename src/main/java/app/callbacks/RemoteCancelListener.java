/*
 * Sends the remote activity back to its configuration, passing false, whenever the dialog this
 * listener is attached to is canceled.
 */
package app.callbacks;

import android.content.DialogInterface;

import pl.solnolix.px272.remote_activity.RemoteActivity;

/**
 * Returns to the configuration when the dialog is canceled.
 */
public final class RemoteCancelListener implements DialogInterface.OnCancelListener {

    public final RemoteActivity activity;

    public RemoteCancelListener(final RemoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        this.activity.returnToConfiguration(false);
    }
}
