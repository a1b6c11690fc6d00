/*
 * Drives the Communication that DriversSingleton hands out against the controller run by the
 * StandIn rule, covering discovery, login, control commands, live scene editing, time event
 * writes, status reads and a network scan. Each test checks both the broadcasts the app receives
 * and the state the controller records. The discover and logIn helpers register the needed actions
 * before the call that causes them, so standIn.next can take the resulting Intent. Replies come
 * back asynchronously, so results the controller or the model shows later are polled with
 * StandIn.await instead of asserted once.
 */
package pl.solnolix.px272.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.solnolix.px272.StandIn;
import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Scene;
import pl.solnolix.px272.definitions.TimeEvent;
import pl.solnolix.px272.definitions.Zone;
import pl.solnolix.px272.definitions.devices.channels.DMXValues;
import stub.Controller;

/** The network layer against the controller stand-in, as the screens use it. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Fetched for the test application each time, the way the screens get it, so helpers and tests
     * all go through DriversSingleton.
     */
    private Communication communication() {
        return DriversSingleton.getCommunication(RuntimeEnvironment.getApplication());
    }

    private Driver discover() {
        // Listening starts before searchDrivers is called, so next can take the FOUND_DRIVER
        // broadcast it leads to; the other actions serve later steps of tests that begin here.
        standIn.listen(Communication.ACTION_FOUND_DRIVER, Communication.ACTION_LOGIN,
                Communication.ACTION_STATUS_CHANGED, Communication.ACTION_GOTO);
        communication().searchDrivers();
        standIn.next(Communication.ACTION_FOUND_DRIVER);
        // Takes the first driver in the list, which relies on the loopback controller being the
        // only one found.
        return DriversSingleton.getInstance().getDrivers().get(0);
    }

    private List<Zone> logIn() {
        // StandIn.logIn returns the zones of the downloaded configuration; GOTO is added for tests
        // that start live mode afterwards.
        standIn.listen(Communication.ACTION_GOTO);
        return standIn.logIn();
    }

    @Test
    public void discoveryFindsTheDriver() {
        Driver driver = discover();
        assertEquals(663557, driver.getSerialNumber());
        assertEquals("12170005", driver.getSerialString());
        // Checked by prefix only, with the label itself as the failure message.
        assertTrue(driver.getLabel(), driver.getLabel().startsWith("PX340 (loopback)"));
        assertEquals("127.0.0.1", driver.getStringIpAddress());
    }

    @Test
    public void loginLoadsZonesAndElementsFromTheDownloadedConfiguration() {
        List<Zone> zones = logIn();
        assertEquals(2, zones.size());
        Zone garden = zones.get(0);
        assertEquals("Garden", garden.getLabel());
        assertEquals(Arrays.asList("Evening", "Party"),
                Arrays.asList(garden.getScenes().get(0).getLabel(), garden.getScenes().get(1).getLabel()));
        assertEquals("Rainbow", garden.getPrograms().get(0).getLabel());
        assertEquals(4, garden.getDevices().size());
        // the element layout (ADMIN.ui) sets sizes and order
        assertEquals(Scene.ItemSize.DOUBLE, garden.getSceneAtIndex(0).getItemSize());
        // Eight elements in all, the same eight labels RemoteActivityTest reads on Garden's page.
        assertEquals(8, garden.getAllElements().size());
    }

    @Test
    public void wrongPasswordFailsWithTheDriversErrorCode() {
        // Set by hand because this test logs in through communication() rather than StandIn.logIn.
        DriversSingleton.getInstance().setCurrentDriver(discover());
        communication().login("ADMIN", "wrong", false);
        Intent result = standIn.next(Communication.ACTION_LOGIN);
        // The defaults are the opposite of the expected values (true, -1), so a missing extra
        // fails the assertion.
        assertFalse(result.getBooleanExtra(Communication.EXTRA_IS_LOGGED, true));
        assertEquals(1, result.getIntExtra(Communication.EXTRA_LOGIN_ERROR_CODE, -1));
    }

    @Test
    public void startedSceneShowsActiveInTheNextStatusRead() {
        Scene party = logIn().get(0).getSceneAtIndex(1);
        assertFalse(party.isOn());
        // Scene index 1 is Party, the second scene of Garden.
        communication().sendControlCmd(CommandControl.CTRL_CMD_SCENE_START, 1);
        // Waits for the controller first, so the status read that follows sees the scene running.
        StandIn.await("scene started on the driver", () -> standIn.controller.active(Controller.Kind.SCENE).contains(1));
        communication().readStatuses();
        StandIn.await("scene shown active", party::isOn);
    }

    @Test
    public void sceneChannelValuesSurviveLiveModeAndSave() {
        Zone garden = logIn().get(0);
        Scene evening = garden.getSceneAtIndex(0);
        // GOTO with EXTRA_IS_SUCCESS true shows the driver accepted live mode for Evening.
        communication().startSceneLivemode(evening, 0);
        assertTrue(standIn.next(Communication.ACTION_GOTO).getBooleanExtra(Communication.EXTRA_IS_SUCCESS, false));
        // DMXValues is static state: channels 0 and 2 become 200 and 17 and are sent as the zone's
        // editable values.
        DMXValues.changeValueAtIndex(0, 200);
        DMXValues.changeValueAtIndex(2, 17);
        communication().sendEditableSceneValues(garden.getIndex());
        StandIn.await("live values on the driver", () -> standIn.controller.liveArray()[2] == 17);
        communication().sendSaveScene(evening.getIndex());
        StandIn.await("scene saved", () -> standIn.controller.sceneArray(0)[0] == 200);
        communication().sendTurnOffLiveMode(evening.getIndex());
        StandIn.await("live mode off", () -> !standIn.controller.isLive());

        // Channel 0 is reset locally, so reading 200 after live mode restarts proves it came back
        // from the saved scene.
        DMXValues.changeValueAtIndex(0, 0);
        communication().startSceneLivemode(evening, 0);
        standIn.next(Communication.ACTION_GOTO);
        assertEquals(200, DMXValues.getValueAtIndex(0));
        assertEquals(17, DMXValues.getValueAtIndex(2));
    }

    @Test
    public void timeEventWrittenComesBackChanged() {
        TimeEvent lightsOn = logIn().get(0).getTimeEventAtIndex(0);
        assertEquals(new TreeSet<>(Arrays.asList(18)), lightsOn.getHours());
        lightsOn.setHours(new TreeSet<>(Arrays.asList(7, 21)));
        lightsOn.setDaysOfWeek(new TreeSet<>(Arrays.asList(1, 5)));
        lightsOn.setTriggerType(TimeEvent.TriggerType.SUNSET);
        assertTrue(communication().setTimeEventConfig(lightsOn));

        // A second login reloads the configuration, so these values come from the driver, not from
        // the edited object.
        TimeEvent readBack = logIn().get(0).getTimeEventAtIndex(0);
        assertEquals(new TreeSet<>(Arrays.asList(7, 21)), readBack.getHours());
        assertEquals(new TreeSet<>(Arrays.asList(1, 5)), readBack.getDaysOfWeek());
        assertEquals(TimeEvent.TriggerType.SUNSET, readBack.getTriggerType());
        // Minutes were not edited and stay at the single minute 30.
        assertArrayEquals(new Object[]{30}, readBack.getMinutes().toArray());
    }

    @Test
    public void zoneMasterChangeIsNoFoundDriver() {
        Zone garden = logIn().get(0);
        // Its own receiver counts every FOUND_DRIVER broadcast from here on, since standIn does
        // not listen to that action in this test.
        AtomicInteger foundDrivers = new AtomicInteger();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                foundDrivers.incrementAndGet();
            }
        }, new IntentFilter(Communication.ACTION_FOUND_DRIVER));
        standIn.listen(Communication.ACTION_ZONE_MASTER_CHANGED);
        // A local master of 100 differs from the driver's 255, so the status read reports a change
        // for zone 0.
        garden.setMaster(100);
        communication().readStatuses();
        assertEquals(0, standIn.next(Communication.ACTION_ZONE_MASTER_CHANGED).getIntExtra(Communication.EXTRA_INT_ZONE_POSITION, -1));
        assertEquals(255, garden.getMaster());
        // The status reply must not be taken for a discovery reply.
        assertEquals(0, foundDrivers.get());
    }

    @Test
    public void networkScanFindsTheDriverAndReleasesTheOldExecutor() {
        // ste is the executor held before the scan; blockingGet waits here for the single driver
        // found.
        ExecutorService before = communication().ste;
        assertEquals(1, communication().getDriversInNetwork().blockingGet().size());
        assertTrue(before.isShutdown());
    }

    @Test
    public void liveModeReportsFailureWhenTheDriverDoesNotAnswer() {
        Scene evening = logIn().get(0).getSceneAtIndex(0);
        // Stopped before live mode, so the request goes unanswered.
        standIn.controller.stop();
        communication().startSceneLivemode(evening, 0);
        assertFalse(standIn.next(Communication.ACTION_GOTO).getBooleanExtra(Communication.EXTRA_IS_SUCCESS, true));
    }

    @Test
    public void savedLayoutWithoutUserNameHashOrZonesLeavesLoginWorking() throws Exception {
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ADMIN.ui");
        // The layouts lack the user name and hash, name another user, and lack zones; after each,
        // login still yields Evening at double width.
        for (String layout : new String[]{"{\"zones\":[]}", "{\"userName\":\"guest\",\"zones\":[]}",
                "{\"userName\":\"ADMIN\"}"}) {
            Files.writeString(saved.toPath(), layout);
            assertEquals(Scene.ItemSize.DOUBLE, logIn().get(0).getSceneAtIndex(0).getItemSize());
        }
    }
}
