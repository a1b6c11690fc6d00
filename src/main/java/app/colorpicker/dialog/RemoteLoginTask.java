/*
 * Connects a remote driver on a background thread. It points the current driver at the resolved
 * host, copies the label, profile id, port and username onto it, then logs in through a
 * communication object for that port with the dialog's credentials. Without a current driver it
 * shows a toast and closes the dialog. A host that cannot be resolved schedules
 * LoginErrorTimerTask after one second.
 */
package app.colorpicker.dialog;

import android.widget.Toast;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Timer;

import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;

public final class RemoteLoginTask implements Runnable {
    public final String port;
    public final LoginDialog dialog;
    public final String host;
    public final String label;
    public final String profileId;

    @Override // java.lang.Runnable
    public final void run() {
        try {
            Driver currentDriver = DriversSingleton.getCurrentDriver();
            if (currentDriver == null) {
                Toast.makeText(this.dialog.getContext(), 2131820681, Toast.LENGTH_SHORT).show();
                this.dialog.dismiss();
                return;
            }
            // Resolution failure jumps to the catch before any driver field is changed.
            currentDriver.setIpAddress(InetAddress.getByName(this.host));
            currentDriver.setLabel(this.label);
            currentDriver.setRemoteProfileId(this.profileId);
            currentDriver.setRemoteLoginDriver(true);
            currentDriver.setRemotePort(this.port);
            currentDriver.setRemoteUsername(this.dialog.loginState.username());
            // The port string is parsed here, and the fourth argument marks this as a remote
            // login, unlike the driver-mode call.
            DriversSingleton.getCommunication(this.dialog.getActivity().getApplicationContext(), Integer.parseInt(this.port)).login(this.dialog.loginState.username(), this.dialog.loginState.password(), false, true);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            new Timer().schedule(new LoginErrorTimerTask(), 1000L);
        }
    }

    public RemoteLoginTask(LoginDialog loginDialog, String host, String label, String profileId, String port) {
        this.dialog = loginDialog;
        this.host = host;
        this.label = label;
        this.profileId = profileId;
        this.port = port;
    }
}
