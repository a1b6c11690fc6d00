/*
 * Two single-argument callbacks on a SliderState chosen by kind. Kind 0 sets the slider from a
 * requested float and returns a Boolean. Any other kind ends a gesture by dispatching a zero delta
 * and then calling gestureEndAction.
 */
package app.devicepanel;

import base.UnitResult;
import functions.StringCallback;
import geometry.GeometryMath;
import geometry.PointerOffset;
import internals.ArityLambda;
import ranges.FloatRange;
import runtime.MutableFloatState;

public final class SliderValueLambda extends ArityLambda implements StringCallback {
    public final int kind;
    public final SliderState state;

    public SliderValueLambda(final SliderState state, final int kind) {
        this.kind = kind;
        this.state = state;
        super(1);
    }

    @Override
    public final Object invoke(final Object o) {
        final int kind = this.kind;
        final SliderState sliderState = this.state;
        switch (kind) {
            default: {
                final long position = ((PointerOffset) o).packed;
                sliderState.dispatchDelta(0.0f);
                sliderState.gestureEndAction.invoke();
                return UnitResult.INSTANCE;
            }
            case 0: {
                final float value = ((Number) o).floatValue();
                final FloatRange range = sliderState.valueRange;
                // The requested value is clamped into valueRange; with range 0..100, 150 becomes
                // 100 and -5 becomes 0.
                final float coerced = GeometryMath.coerceIn(value, range.start, range.end);
                final MutableFloatState valueState = sliderState.valueState;
                boolean changed;
                // If the clamped value equals the current one, no callback runs and false is
                // returned; for example, 150 against a current 100 counts as no change.
                if (coerced == valueState.getFloatValue()) {
                    changed = false;
                } else {
                    if (coerced != valueState.getFloatValue()) {
                        // An external onValueChange takes precedence; the state writes its own
                        // value only when no callback is set.
                        final StringCallback callback = sliderState.onValueChange;
                        if (callback != null) {
                            callback.invoke(coerced);
                        } else {
                            sliderState.setValue(coerced);
                        }
                    }
                    // The finished action runs after every accepted change, and then true is
                    // returned.
                    sliderState.valueChangeFinishedAction.invoke();
                    changed = true;
                }
                return changed;
            }
        }
    }
}
