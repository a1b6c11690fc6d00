package app.colorpicker.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import java.net.InetAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.solnolix.px272.StandIn;
import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.network.Communication;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    @Rule
    public final StandIn standIn = new StandIn();
    private final DialogHost host = new DialogHost();

    /** The login dialog for the stand-in's driver, found on the LAN. */
    private LoginDialog showForFoundDriver() throws Exception {
        DriversSingleton.getInstance().setCurrentDriver(new Driver("PX340 (loopback)", InetAddress.getByName("127.0.0.1"), 663557));
        standIn.listen(Communication.ACTION_LOGIN);
        return host.show(new LoginDialog(), "LoginDialog");
    }

    @Test
    public void rightLoginLogsInAndClosesTheDialog() throws Exception {
        LoginDialog dialog = showForFoundDriver();
        // the default login: ADMIN and the driver's serial
        DialogHost.click(dialog, "Use default login");
        DialogHost.click(dialog, "Log in");

        assertTrue(standIn.next(Communication.ACTION_LOGIN).getBooleanExtra(Communication.EXTRA_IS_LOGGED, false));
        DialogHost.idle();
        assertNull(host.shown("LoginDialog"));
    }

    @Test
    public void wrongPasswordFailsWithTheDriversErrorAndTheDialogStaysOpen() throws Exception {
        LoginDialog dialog = showForFoundDriver();
        DialogHost.type(dialog, "User name", "ADMIN");
        DialogHost.type(dialog, "Password", "wrong");
        DialogHost.click(dialog, "Log in");

        Intent result = standIn.next(Communication.ACTION_LOGIN);
        assertFalse(result.getBooleanExtra(Communication.EXTRA_IS_LOGGED, true));
        assertEquals(1, result.getIntExtra(Communication.EXTRA_LOGIN_ERROR_CODE, -1));
        DialogHost.idle();
        assertSame(dialog, host.shown("LoginDialog"));
    }

    @Test
    public void remoteLoginWithoutHostIsRefused() {
        DriversSingleton.getInstance().setCurrentDriver(new Driver());
        Bundle args = new Bundle();
        args.putBoolean("key_outside_login", true);
        LoginDialog dialog = new LoginDialog();
        dialog.setArguments(args);
        host.show(dialog, "LoginDialog");
        DialogHost.click(dialog, "Log in");

        assertEquals("Fill in the host and the port", ShadowToast.getTextOfLatestToast());
    }
}
