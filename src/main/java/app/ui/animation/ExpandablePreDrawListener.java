/*
 * Runs a deferred ExpandableBehavior update once, just before the view's next draw. It removes
 * itself first, so it fires a single time. It calls the behavior's s method only if the behavior's
 * a field still equals the target state captured at construction.
 */
package app.ui.animation;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

public final class ExpandablePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ExpandableBehavior behavior;
    public final d2.a_2 fab;
    public final int targetState;
    public final View view;

    public ExpandablePreDrawListener(ExpandableBehavior expandableBehavior, View view, int i, d2.a_2 widget) {
        this.behavior = expandableBehavior;
        this.view = view;
        this.targetState = i;
        this.fab = widget;
    }

    @Override
    public final boolean onPreDraw() {
        View view = this.view;
        // Removing the listener before anything else keeps later draws from repeating the call.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        // Only apply the change if the state did not move on before the first draw.
        if (this.behavior.a == this.targetState) {
            ExpandableBehavior expandableBehavior = this.behavior;
            d2.a_2 widget = this.fab;
            // The widget is cast to FloatingActionButton, so it must be one or this throws
            // ClassCastException.
            expandableBehavior.s((View) widget, view, ((FloatingActionButton) widget).s.a, false);
        }
        // Returning false cancels the current drawing pass.
        return false;
    }
}
