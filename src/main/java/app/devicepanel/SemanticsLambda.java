/*
 * Fills in the accessibility semantics of a slider. A disabled slider is marked DISABLED, and in
 * every case a SET_PROGRESS action is registered. That action routes a requested value through
 * SliderValueLambda kind 0, which clamps it into the state's range and reports whether the value
 * changed.
 */
package app.devicepanel;

import base.UnitResult;
import functions.StringCallback;
import internals.ArityLambda;
import reflect.PropertyRef;
import semantics.AccessibilityAction;
import semantics.SemanticsActions;
import semantics.SemanticsKeys;
import semantics.SemanticsProperties;
import semantics.SemanticsReceiver;

public final class SemanticsLambda extends ArityLambda implements StringCallback {
    public final boolean enabled;
    public final SliderState state;

    public SemanticsLambda(final boolean enabled, final SliderState state) {
        this.enabled = enabled;
        this.state = state;
        super(1);
    }

    @Override
    public final Object invoke(final Object o) {
        final SemanticsReceiver receiver = (SemanticsReceiver) o;
        final UnitResult result = UnitResult.INSTANCE;
        if (!this.enabled) {
            final PropertyRef[] properties = SemanticsProperties.PROPERTIES;
            receiver.set(SemanticsKeys.DISABLED, result);
        }
        final SliderValueLambda sliderValueLambda = new SliderValueLambda(this.state, 0);
        final PropertyRef[] properties = SemanticsProperties.PROPERTIES;
        // The action's label is null; only the handler is supplied.
        receiver.set(SemanticsActions.SET_PROGRESS, new AccessibilityAction(null, sliderValueLambda));
        return result;
    }
}
