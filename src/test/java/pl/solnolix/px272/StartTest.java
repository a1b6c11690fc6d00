package pl.solnolix.px272;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher would, with the controller stand-in on loopback, and saves what is on
 * screen: target/start-screen.png and target/start-screen.txt. README: the start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /** Opens the activity that the manifest's launcher intent names. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void launcherShowsTheDriversFoundOnTheNetwork() throws Exception {
        Activity activity = launch();
        View root = activity.getWindow().getDecorView();
        StandIn.await("the stand-in's driver listed", () -> Screen.texts(root).contains("PX340 (loopback)"));
        List<String> texts = Screen.texts(root);
        Screen.save(activity, "target/start-screen.png");
        Files.write(Path.of("target/start-screen.txt"), texts);
        System.out.println("On screen: " + texts);
        assertTrue(texts.toString(), texts.contains("127.0.0.1"));
    }
}
