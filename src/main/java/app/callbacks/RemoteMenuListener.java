/*
 * Handles the remote activity's menu by item id: 0 toggles edit mode, 1 asks to confirm logout and
 * 2 turns autologin off; other ids do nothing.
 */
package app.callbacks;

import android.content.SharedPreferences;
import android.widget.Toast;

import app.colorpicker.dialog.ItemSelectedCallback;
import pl.solnolix.px272.R;
import pl.solnolix.px272.remote_activity.RemoteActivity;

/**
 * Menu item listener of the remote activity. Item 2 turns autologin off and confirms with a Toast.
 */
public final class RemoteMenuListener implements ItemSelectedCallback {

    public final RemoteActivity activity;
    /**
     * Captured at construction; when it is false, item 2 is ignored, so both the preference write
     * and the Toast are skipped.
     */
    public final boolean autoLogin;
    public final SharedPreferences preferences;

    public RemoteMenuListener(final RemoteActivity activity, final boolean autoLogin,
                               final SharedPreferences preferences) {
        this.activity = activity;
        this.autoLogin = autoLogin;
        this.preferences = preferences;
    }

    @Override
    public final void onItemSelected(int id) {
        final RemoteActivity a = this.activity;
        if (id == 0) a.toggleEditMode();
        else if (id == 1) a.showLogoutConfirm();
        else if (id == 2 && this.autoLogin) {
            // apply() writes the preference asynchronously, and the Toast is shown without waiting
            // for it.
            this.preferences.edit().putBoolean(a.getString(R.string.preference_autologin_key), false).apply();
            Toast.makeText(a, R.string.toast_preferences_saved, Toast.LENGTH_SHORT).show();
        }
    }
}
