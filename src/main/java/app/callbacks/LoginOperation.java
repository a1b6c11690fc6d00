/*
 * Serves two unrelated roles, depending on what it is built with. As an RxJava Function, first is
 * the RemoteActivity and second the Communication: it takes a Driver, makes it the current logged
 * driver and returns the Single from loginSingle. As a cancel listener, first must be an Animator,
 * and second only appears in the log text.
 */
package app.callbacks;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;

import androidx.core.os.CancellationSignal;

import app.remote.RemoteProfileStore;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.network.Communication;
import pl.solnolix.px272.remote_activity.RemoteActivity;

/**
 * Logs in to the given driver (apply) and ends an animator when its operation is canceled
 * (onCancel).
 */
public final class LoginOperation implements Function, CancellationSignal.OnCancelListener {

    public final Object first;
    public final Object second;

    public LoginOperation(final Object first, final Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Object apply(Object object) {
        final RemoteActivity a = (RemoteActivity) this.first;
        Communication communication = (Communication) this.second;
        Driver remoteDriver = (Driver) object;
        // The driver becomes current and is flagged as logged in before loginSingle is called.
        DriversSingleton.getInstance().setCurrentDriver(remoteDriver);
        remoteDriver.setIsLogged(true);
        SharedPreferences sp;
        if (a.isRemote) {
            int port;
            sp = a.getSharedPreferences(a.getString(R.string.name_remote_preferences), Context.MODE_PRIVATE);
            // Remote mode resolves the host and port saved in the remote preferences and swaps in
            // the Communication for that port. An unresolvable host or a non-numeric port comes
            // back as Single.error rather than a thrown exception, so the stream fails through its
            // error path.
            try {
                InetAddress inetAddress = InetAddress.getByName(sp.getString("host", null));
                remoteDriver.setIpAddress(inetAddress);
                port = Integer.parseInt(sp.getString("port", "50002"));
                communication = DriversSingleton.getCommunication(a.getApplicationContext(), port);
            } catch (UnknownHostException | NumberFormatException e) {
                return Single.error(e);
            }
            return communication.loginSingle(a.preferences.preferences.getString("KEY_EDIT_TEXT_REMOTE_USERNAME", null), a.preferences.preferences.getString("KEY_EDIT_TEXT_REMOTE_PASSWORD", null), remoteDriver);
        }
        String lastUsername = a.preferences.preferences.getString("key_preferences_last_logged_in_username_string", null);
        RemoteProfileStore preferences = a.preferences;
        // For example, username user with serial 17 reads the Base64 text stored under user17,
        // which is decoded to bytes before login.
        int driverId = remoteDriver.getSerialNumber();
        // The stored password is keyed by username followed by the driver's serial number.
        return communication.loginSingle(lastUsername, Base64.decode(preferences.preferences.getString(lastUsername + driverId, null), Base64.NO_WRAP), remoteDriver);
    }

    @Override
    public void onCancel() {
        ((Animator) this.first).end();
        // The cancel message is logged only when verbose logging is enabled for the
        // FragmentManager tag.
        if(!Log.isLoggable("FragmentManager", Log.VERBOSE)) return;
        Log.v("FragmentManager", "Animator from operation " + this.second + " has been canceled.");
    }
}
