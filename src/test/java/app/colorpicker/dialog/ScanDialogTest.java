package app.colorpicker.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.solnolix.px272.StandIn;
import pl.solnolix.px272.definitions.DriversSingleton;

@RunWith(RobolectricTestRunner.class)
public class ScanDialogTest {
    @Rule
    public final StandIn standIn = new StandIn();
    private final DialogHost host = new DialogHost();

    @Test
    public void scanFindsTheDriverAndPickingItOpensTheLoginWithItsHost() {
        ScanDialog scan = host.show(new ScanDialog(), "ScanDialog");
        DialogHost.type(scan, "Range, e.g. 192.168.1.0/24", "127.0.0.0/30");
        DialogHost.click(scan, "Search");
        StandIn.await("the scan to end", () -> !scan.scanState.scanning.getValue());
        assertTrue(DialogHost.texts(scan).toString(), DialogHost.texts(scan).contains("PX340 · 127.0.0.1"));

        DialogHost.click(scan, "PX340 (loopback)");
        assertNull(host.shown("ScanDialog"));
        LoginDialog login = (LoginDialog) host.shown("LoginDialog");
        assertEquals("127.0.0.1", login.loginState.hostState.getValue());
        assertEquals(663557, DriversSingleton.getCurrentDriver().getSerialNumber());
    }

    @Test
    public void rangeWithoutHostsShowsItsError() {
        ScanDialog scan = host.show(new ScanDialog(), "ScanDialog");
        DialogHost.type(scan, "Range, e.g. 192.168.1.0/24", "127.0.0.1/32");
        DialogHost.click(scan, "Search");
        assertTrue(DialogHost.texts(scan).toString(), DialogHost.texts(scan).contains("This range has no hosts"));
    }
}
