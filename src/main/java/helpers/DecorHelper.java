package helpers;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;

import pl.solnolix.px272.R;

/**
 * Window and row decoration shared by the editor screens: the activities' edge-to-edge window and
 * the wiggle of device rows while the scene editor is in edit mode.
 */
public final class DecorHelper {

    private DecorHelper() {
    }

    /** Lays the activity out edge to edge; called before onCreate and again on every resume. */
    public static void apply(ComponentActivity activity) {
        EdgeToEdge.enable(activity);
    }

    /**
     * Starts or stops the edit-mode wiggle of one row. The running animator is kept in the row's
     * tag under R.id.accessibility_tab_list, where the adapter cancels it when the row is detached;
     * neighbouring rows swing in opposite directions.
     */
    public static void applyEditMode(View item, int position, boolean editMode) {
        Object running = item.getTag(R.id.accessibility_tab_list);
        if (running instanceof ObjectAnimator) {
            ((ObjectAnimator) running).cancel();
            item.setTag(R.id.accessibility_tab_list, null);
        }
        item.setRotation(0.0f);
        if (!editMode) {
            return;
        }
        float angle = position % 2 == 0 ? 1.5f : -1.5f;
        ObjectAnimator wiggle = ObjectAnimator.ofFloat(item, View.ROTATION, -angle, angle);
        wiggle.setDuration(140);
        wiggle.setRepeatMode(ValueAnimator.REVERSE);
        wiggle.setRepeatCount(ValueAnimator.INFINITE);
        item.setTag(R.id.accessibility_tab_list, wiggle);
        wiggle.start();
    }
}
