package helpers;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;

/**
 * Window decoration shared by the screens: the activities' edge-to-edge window.
 */
public final class IconHelper {

    private IconHelper() {
    }

    /** Lays the activity out edge to edge; called before onCreate and again on every resume. */
    public static void apply(ComponentActivity activity) {
        EdgeToEdge.enable(activity);
    }
}
