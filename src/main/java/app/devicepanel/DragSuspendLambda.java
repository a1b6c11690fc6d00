/*
 * Two suspend callbacks selected by kind. Kind 0 handles a press on the slider by recording where
 * the pointer landed relative to the current offset. Any other kind launches a DragStopLambda for
 * a DraggableNode with the packed velocity. invoke always creates a fresh instance bound to the
 * given continuation, stores the packed argument in offset and runs invokeSuspend right away,
 * returning Unit without suspending.
 */
package app.devicepanel;

import base.UnitResult;
import concurrency.Launcher;
import concurrency.TaskScope;
import continuations.SuspendContinuation;
import coroutines.SuspendBlock;
import functions.TriFunction;
import geometry.PointerOffset;
import gestures.DragStopLambda;
import gestures.DraggableNode;
import gestures.PressScope;
import results.ResultChecks;
import unit.VelocityValue;

public final class DragSuspendLambda extends SuspendBlock implements TriFunction {
    public final int kind;
    /**
     * Holds the packed pointer position for kind 0 or the packed velocity otherwise; invoke sets
     * it before invokeSuspend reads it.
     */
    public long offset;
    /**
     * A SliderState for kind 0, a DraggableNode otherwise.
     */
    public final Object state;

    public DragSuspendLambda(final Object state, final SuspendContinuation continuation, final int kind) {
        this.kind = kind;
        this.state = state;
        super(3, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3) {
        switch (this.kind) {
            default: {
                final TaskScope taskScope = (TaskScope) o;
                final long velocity = ((VelocityValue) o2).packed;
                final SuspendContinuation continuation = (SuspendContinuation) o3;
                // The new instance gets kind 1, so its invokeSuspend takes the default branch.
                final DragSuspendLambda lambda = new DragSuspendLambda((DraggableNode) this.state, continuation, 1);
                lambda.offset = velocity;
                final UnitResult result = UnitResult.INSTANCE;
                lambda.invokeSuspend(result);
                return result;
            }
            case 0: {
                final PressScope pressScope = (PressScope) o;
                final long position = ((PointerOffset) o2).packed;
                final SuspendContinuation continuation = (SuspendContinuation) o3;
                final DragSuspendLambda lambda = new DragSuspendLambda((SliderState) this.state, continuation, 0);
                lambda.offset = position;
                final UnitResult result = UnitResult.INSTANCE;
                lambda.invokeSuspend(result);
                return result;
            }
        }
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        switch (this.kind) {
            default: {
                ResultChecks.throwOnFailure(o);
                final long offset = this.offset;
                final DraggableNode node = (DraggableNode) this.state;
                // The stop handling runs in a new coroutine in the node owner's scope, so this
                // callback returns without waiting for it.
                Launcher.launch(node.owner.coroutineScope(), null, new DragStopLambda(node, offset, null), 3);
                return UnitResult.INSTANCE;
            }
            case 0: {
                ResultChecks.throwOnFailure(o);
                final long offset = this.offset;
                final SliderState sliderState = (SliderState) this.state;
                float position;
                // In right-to-left layout the x coordinate is mirrored against totalWidth, which
                // SwitchMeasurePolicy writes during measurement. For example, totalWidth 220 and x
                // 50 give 170.
                if (sliderState.isRtl) {
                    position = sliderState.totalWidth.getIntValue() - PointerOffset.x(offset);
                } else {
                    position = PointerOffset.x(offset);
                }
                // pressOffset stores the press position minus the current rawOffset; with position
                // 170 and rawOffset 100 it becomes 70.
                sliderState.pressOffset.setFloatValue(position - sliderState.rawOffset.getFloatValue());
                return UnitResult.INSTANCE;
            }
        }
    }
}
