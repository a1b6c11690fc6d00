/*
 * Runs one of two LoginDialog actions, picked by the mode given at construction. Mode 0 fills the
 * form with default credentials for the current driver. Any other mode submits: in remote mode it
 * saves host, port, credentials and a merged RemoteDriverProfile, registers the dialog's receiver
 * and starts RemoteLoginTask on a new thread. In driver mode it saves or clears credentials and
 * autologin settings keyed by the driver's serial number, registers the receiver and calls login
 * on the shared communication object.
 */
package app.colorpicker.dialog;

import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.util.UUID;

import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.RemoteDriverProfile;
import pl.solnolix.px272.network.Utils;

public final class LoginRunnable implements Runnable {
    public final int mode;
    public final LoginDialog dialog;

    @Override // java.lang.Runnable
    public final void run() {
        // mode 0 fills in the admin credentials, any other mode confirms the login
        switch (this.mode) {
            case 0:
                Driver currentDriver = DriversSingleton.getCurrentDriver();
                // Without a current driver the form is left unchanged.
                if (currentDriver != null) {
                    this.dialog.loginState.usernameState.setValue("ADMIN");
                    this.dialog.loginState.passwordState.setValue(currentDriver.getSerialString());
                    return;
                }
                return;
            default:
                if (this.dialog.outsideLogin) {
                    String host = this.dialog.loginState.hostState.getValue();
                    String port = this.dialog.loginState.portState.getValue();
                    SharedPreferences.Editor edit = this.dialog.prefs.edit();
                    edit.putString("host", host);
                    edit.putString("port", port);
                    edit.apply();
                    Log.d("LOGIN", "host " + host);
                    // The remote username is always stored and the password only when remember is
                    // checked, otherwise an empty string; this happens before host and port are
                    // validated.
                    this.dialog.profileStore.preferences.edit().putString("KEY_EDIT_TEXT_REMOTE_USERNAME", this.dialog.loginState.username()).putString("KEY_EDIT_TEXT_REMOTE_PASSWORD", this.dialog.loginState.isRemember() ? this.dialog.loginState.password() : "").apply();
                    // An empty host or port stops the submit with a toast, after the values above
                    // have already been saved.
                    if (host.isEmpty() || port.isEmpty()) {
                        Toast.makeText(this.dialog.getActivity(), this.dialog.getString(2131820648), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String profileId = this.dialog.remoteProfileId;
                    // A new profile gets a random UUID, written back to the dialog so a second
                    // submit updates the same profile instead of creating another.
                    if (profileId == null) {
                        profileId = UUID.randomUUID().toString();
                    }
                    this.dialog.remoteProfileId = profileId;
                    RemoteDriverProfile findProfile = this.dialog.profileStore.findProfile(profileId);
                    // Label choice: a trimmed custom label wins, else an existing profile without
                    // a custom label keeps its label, else the host is used. E.g. "  Lab " gives
                    // "Lab"; a blank entry on a profile whose customLabel is "X" gives the host
                    // and drops "X".
                    String customLabel = this.dialog.loginState.customLabelState.getValue() == null ? "" : this.dialog.loginState.customLabelState.getValue().trim();
                    String label;
                    if (!customLabel.isEmpty()) {
                        label = customLabel;
                    } else if (findProfile != null && findProfile.customLabel == null) {
                        label = findProfile.label;
                    } else {
                        label = host;
                    }
                    RemoteDriverProfile remoteDriverProfile = new RemoteDriverProfile(profileId, label, host, port, this.dialog.loginState.username());
                    remoteDriverProfile.customLabel = customLabel.isEmpty() ? null : customLabel;
                    // Connection details carry over from the stored profile; a new profile starts
                    // with hasConnected false, serial 0 and null addresses.
                    remoteDriverProfile.hasConnected = findProfile != null && findProfile.hasConnected;
                    remoteDriverProfile.serialNumber = findProfile != null ? findProfile.serialNumber : 0;
                    remoteDriverProfile.mac = findProfile != null ? findProfile.mac : null;
                    remoteDriverProfile.networkMask = findProfile != null ? findProfile.networkMask : null;
                    remoteDriverProfile.resolvedIp = findProfile != null ? findProfile.resolvedIp : null;
                    this.dialog.profileStore.updateProfile(remoteDriverProfile);
                    // The per-profile password is written only when remember is checked; otherwise
                    // nothing under that key is changed.
                    if (this.dialog.loginState.isRemember()) {
                        this.dialog.profileStore.preferences.edit().putString("remote_profile_pw_" + profileId, this.dialog.loginState.password()).apply();
                    }
                    this.dialog.registerReceiver();
                    // Runs on its own thread because RemoteLoginTask resolves the host name, a
                    // network lookup that Android does not allow on the main thread.
                    new Thread(new RemoteLoginTask(this.dialog, host, label, profileId, port)).start();
                    return;
                }
                SharedPreferences.Editor edit2 = this.dialog.prefs.edit();
                // Driver mode needs a current driver; getSerialNumber is called on it without a
                // null check.
                int serialNumber = DriversSingleton.getCurrentDriver().getSerialNumber();
                Log.d("AUTOLOGIN_DEBUG", "LoginDialog.onLoginConfirmed: serial=" + serialNumber + " rememberChecked=" + this.dialog.loginState.isRemember() + " autoLoginChecked=" + this.dialog.loginState.isAutoLogin());
                // With remember unchecked, empty strings are passed as the credentials for this
                // serial.
                if (this.dialog.loginState.isRemember()) {
                    this.dialog.profileStore.saveCredentials(serialNumber, this.dialog.loginState.username(), this.dialog.loginState.password());
                } else {
                    this.dialog.profileStore.saveCredentials(serialNumber, "", "");
                }
                // Autologin stores a flag, the username and the serial, plus the Base64 (no line
                // wraps) of Utils.getMD5 of the password under a key equal to the username;
                // unchecking only sets the flag to false.
                if (this.dialog.loginState.isAutoLogin()) {
                    edit2.putBoolean(this.dialog.getString(2131820674), true);
                    edit2.putString(this.dialog.getString(2131820676), this.dialog.loginState.username());
                    edit2.putInt(this.dialog.getString(2131820675), serialNumber);
                    edit2.putString(this.dialog.loginState.username(), Base64.encodeToString(Utils.getMD5(this.dialog.loginState.password()), Base64.NO_WRAP));
                } else {
                    edit2.putBoolean(this.dialog.getString(2131820674), false);
                }
                edit2.apply();
                this.dialog.registerReceiver();
                // Logs in with the form credentials, passing the autologin choice as the third
                // argument.
                DriversSingleton.getCommunication(this.dialog.getActivity().getApplicationContext()).login(this.dialog.loginState.username(), this.dialog.loginState.password(), this.dialog.loginState.isAutoLogin());
                return;
        }
    }

    public LoginRunnable(LoginDialog loginDialog, int mode) {
        this.mode = mode;
        this.dialog = loginDialog;
    }
}
