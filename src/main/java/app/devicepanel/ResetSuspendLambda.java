/*
 * Suspend callback that ends a slider gesture. invoke ignores the scope and the float it receives,
 * builds a new instance bound to the continuation and runs it at once, and invokeSuspend calls the
 * state's gestureEndAction. It completes without suspending.
 */
package app.devicepanel;

import base.UnitResult;
import concurrency.TaskScope;
import continuations.SuspendContinuation;
import coroutines.SuspendBlock;
import functions.TriFunction;
import results.ResultChecks;

public final class ResetSuspendLambda extends SuspendBlock implements TriFunction {
    public final SliderState $state;

    public ResetSuspendLambda(final SliderState $state, final SuspendContinuation continuation) {
        this.$state = $state;
        super(3, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3) {
        final TaskScope taskScope = (TaskScope) o;
        ((Number) o2).floatValue();
        final SuspendContinuation continuation = (SuspendContinuation) o3;
        return new ResetSuspendLambda(this.$state, continuation).invokeSuspend(UnitResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        // A failed result is rethrown here, so the end action runs only on success.
        ResultChecks.throwOnFailure(o);
        this.$state.gestureEndAction.invoke();
        return UnitResult.INSTANCE;
    }
}
