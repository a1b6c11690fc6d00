package pl.solnolix.px272;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import pl.solnolix.px272.definitions.DriversSingleton;
import stub.Controller;

/** Runs the controller stand-in on loopback for one test and records the app's local broadcasts. */
public class StandIn extends ExternalResource {
    public Controller controller;
    public final List<Intent> broadcasts = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        System.setProperty("px272.address", "127.0.0.1");
        // a free port, so that test runs side by side don't meet; the app talks to it on that port
        controller = Controller.start(0);
        DriversSingleton.getInstance().clearDriversList();
        DriversSingleton.getInstance().setCurrentDriver(null);
        DriversSingleton.getCommunication(RuntimeEnvironment.getApplication(), controller.port());
    }

    @Override
    protected void after() {
        controller.stop();
    }

    /** Records every local broadcast with one of these actions. */
    public void listen(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds; fails after ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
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
