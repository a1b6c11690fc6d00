/*
 * Implements m1.B_2 so that calling d moves a SideSheetBehavior to the state given at construction
 * and reports the action as handled.
 */
package app.callbacks;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

import l1.G_2;

/**
 * Accessibility action that moves a side sheet to the given state.
 */
public final class SideSheetStateAction implements m1.B_2 {

    public final Object sheet;
    public final int state;

    public SideSheetStateAction(final int state, final Object sheet) {
        this.sheet = sheet;
        this.state = state;
    }

    @Override
    public boolean d(View view) {
        final SideSheetBehavior sheet = (SideSheetBehavior) this.sheet;
        final int state = this.state;
        // States 1 and 2 are refused: state 1 throws with the message STATE_DRAGGING should not be
        // set externally, and state 2 with STATE_SETTLING.
        if (state == 1 || state == 2) {
            throw new IllegalArgumentException("STATE_" +(state == 1 ? "DRAGGING" : "SETTLING")+ " should not be set externally.");
        } else {
            final Reference viewRef = sheet.p;
            // When the reference in p still yields a view, the change runs through a c1.n_2
            // runnable built from the state; otherwise the state goes straight to s.
            if (viewRef != null && viewRef.get() != null) {
                final View child = (View)sheet.p.get();
                final c1.n_2 runnable = new c1.n_2(state, 1, sheet);
                final ViewParent parent = child.getParent();
                boolean layoutRequested =
                        parent != null && parent.isLayoutRequested();
                // Post the change while a layout is pending and the view is attached
                if (layoutRequested && G_2.b(child)) {
                    child.post(runnable);
                } else {
                    runnable.run();
                }
            } else {
                sheet.s(state);
            }

            return true;
        }
    }
}
