/*
 * Holds the full argument set of a DialogResultListener.slider call, including two content slots
 * and two changed-flag words, and replays that call when invoked as a two-argument composable slot
 * with a Composer. The only state is the captured arguments, which are fixed at construction.
 */
package app.devicepanel;

import base.UnitResult;
import composables.ComposeContent;
import functions.ComposableSlot;
import functions.StringCallback;
import interaction.InteractionSource;
import internals.ArityLambda;
import ranges.FloatRange;
import runtime.Composer;
import runtime.ComposerHelpers;
import ui.Modifier;

public final class ContentWrapperLambda extends ArityLambda implements ComposableSlot {
    public final float size;
    public final StringCallback onValueChange;
    public final Modifier modifier;
    public final boolean enabled;
    public final SliderColors state;
    public final InteractionSource interactionSource;
    public final ComposeContent trackColors;
    public final ComposeContent thumbColors;
    public final FloatRange shape;
    /**
     * Changed flags captured from the original call; invoke re-derives them through
     * updateChangedFlags rather than passing them raw.
     */
    public final int changedFlags;
    public final int changedFlags2;

    public ContentWrapperLambda(final float value, final StringCallback callback, final Modifier modifier, final boolean enabled, final SliderColors state, final InteractionSource interactionSource, final ComposeContent composeContent, final ComposeContent composeContent2, final FloatRange shape, final int changedFlags, final int changedFlags2) {
        this.size = value;
        this.onValueChange = callback;
        this.modifier = modifier;
        this.enabled = enabled;
        this.state = state;
        this.interactionSource = interactionSource;
        this.trackColors = composeContent;
        this.thumbColors = composeContent2;
        this.shape = shape;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        super(2);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        ((Number) o2).intValue();
        // The lowest bit is forced on in the first flag word before conversion, while the second
        // word is converted as captured. The int given as the second invoke argument is ignored.
        DialogResultListener.slider(this.size, this.onValueChange, this.modifier, this.enabled, this.state, this.interactionSource, this.trackColors, this.thumbColors, this.shape, composer, ComposerHelpers.updateChangedFlags(this.changedFlags | 0x1), ComposerHelpers.updateChangedFlags(this.changedFlags2));
        return UnitResult.INSTANCE;
    }
}
