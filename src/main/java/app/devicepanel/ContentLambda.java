/*
 * Captures the arguments of a simpleSlider call so that the call can be replayed later as a
 * two-argument composable slot. When invoked with a Composer, it forwards the stored values, in
 * the same order, to DialogResultListener.simpleSlider.
 */
package app.devicepanel;

import base.UnitResult;
import functions.ComposableSlot;
import functions.StringCallback;
import interaction.InteractionSource;
import internals.ArityLambda;
import ranges.FloatRange;
import runtime.Composer;
import runtime.ComposerHelpers;
import ui.Modifier;

public final class ContentLambda extends ArityLambda implements ComposableSlot {
    public final float size;
    public final StringCallback onValueChange;
    public final Modifier modifier;
    public final boolean enabled;
    public final FloatRange shape;
    public final SliderColors state;
    public final InteractionSource interactionSource;

    public ContentLambda(final float value, final StringCallback callback, final Modifier modifier, final boolean enabled, final FloatRange shape, final SliderColors state, final InteractionSource interactionSource, final int changed) {
        this.size = value;
        this.onValueChange = callback;
        this.modifier = modifier;
        this.enabled = enabled;
        this.shape = shape;
        this.state = state;
        this.interactionSource = interactionSource;
        super(2);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        ((Number) o2).intValue();
        // The int in the second argument is read but not used. The changed flags passed on are
        // always derived from the constant 385, so the replayed call does not depend on the
        // caller's flags.
        DialogResultListener.simpleSlider(this.size, this.onValueChange, this.modifier, this.enabled, this.shape, this.state, this.interactionSource, composer, ComposerHelpers.updateChangedFlags(385));
        return UnitResult.INSTANCE;
    }
}
