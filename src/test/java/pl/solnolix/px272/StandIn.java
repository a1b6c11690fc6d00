package pl.solnolix.px272;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.compose.runtime.snapshots.Snapshot;
import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Zone;
import pl.solnolix.px272.network.Communication;
import stub.Controller;

/** Runs the controller stand-in on loopback for one test and records the app's local broadcasts. */
public class StandIn extends ExternalResource {
    public Controller controller;
    public final List<Intent> broadcasts = new ArrayList<>();
    private final Set<String> recorded = new HashSet<>();
    private final List<ActivityController<?>> activities = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        freshComposeDispatcher();
        System.setProperty("px272.address", "127.0.0.1");
        // a free port, so that test runs side by side don't meet; the app talks to it on that port
        controller = Controller.start(0);
        DriversSingleton.getInstance().clearDriversList();
        DriversSingleton.getInstance().setCurrentDriver(null);
        DriversSingleton.getCommunication(RuntimeEnvironment.getApplication(), controller.port());
    }

    /**
     * Compose keeps the main thread's UI dispatcher for the life of the JVM, bound to the frame clock
     * of the first test; the tests of a class share the main thread, so each test gets a fresh one.
     */
    private static void freshComposeDispatcher() throws Exception {
        Constructor<AndroidUiDispatcher> make = AndroidUiDispatcher.class.getDeclaredConstructor(Choreographer.class, Handler.class);
        make.setAccessible(true);
        AndroidUiDispatcher dispatcher = make.newInstance(Choreographer.getInstance(), new Handler(Looper.getMainLooper()));
        Field main = AndroidUiDispatcher.class.getDeclaredField("Main$delegate");
        main.setAccessible(true);
        Object lazy = main.get(null);
        Field value = lazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        value.set(lazy, dispatcher.plus(dispatcher.getFrameClock()));
        Field perThread = AndroidUiDispatcher.class.getDeclaredField("currentThread");
        perThread.setAccessible(true);
        ((ThreadLocal<?>) perThread.get(null)).remove();
    }

    @Override
    protected void after() {
        // screens left open would keep their receivers registered for the next test
        for (ActivityController<?> activity : activities) {
            activity.pause().stop().destroy();
        }
        controller.stop();
    }

    /** Starts an activity as the system would and closes it after the test. */
    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> activity = Robolectric.buildActivity(type, intent);
        activities.add(activity);
        return activity.setup().get();
    }

    /** Records every local broadcast with one of these actions (each action once, however often asked). */
    public void listen(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            if (recorded.add(action)) {
                filter.addAction(action);
            }
        }
        if (filter.countActions() == 0) {
            return;
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    /** Finds the stand-in's driver (once) and logs in as ADMIN, as the launcher does; returns the user's zones. */
    public List<Zone> logIn() {
        listen(Communication.ACTION_FOUND_DRIVER, Communication.ACTION_LOGIN);
        Communication communication = DriversSingleton.getCommunication(RuntimeEnvironment.getApplication());
        if (DriversSingleton.getCurrentDriver() == null) {
            communication.searchDrivers();
            next(Communication.ACTION_FOUND_DRIVER);
            DriversSingleton.getInstance().setCurrentDriver(DriversSingleton.getInstance().getDrivers().get(0));
        }
        communication.login("ADMIN", "ADMIN", false);
        if (!next(Communication.ACTION_LOGIN).getBooleanExtra(Communication.EXTRA_IS_LOGGED, false)) {
            throw new AssertionError("the stand-in refused the login");
        }
        return DriversSingleton.getCurrentDriver().getCurrentUser().getZones();
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds; fails after ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Compose's own sender of state changes runs once per JVM, on the first test's looper
            Snapshot.Companion.sendApplyNotifications();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next recorded broadcast with this action and returns it. */
    public Intent next(String action) {
        int[] seen = {0};
        await(action, () -> {
            for (int i = seen[0]; i < broadcasts.size(); i++) {
                if (broadcasts.get(i).getAction().equals(action)) {
                    seen[0] = i;
                    return true;
                }
            }
            return false;
        });
        return broadcasts.remove(seen[0]);
    }
}
