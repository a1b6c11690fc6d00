/*
 * Precomputes a decaying fling over an AnimationVector. The constructor turns the start key into a
 * vector with spec.toVector and treats each component of end as a velocity. It uses FlingDecay's
 * spline deceleration to find where each component stops and how long it runs, keeping the stop
 * position as finalValue, the longest run as durationNanos and the end velocity as finalVector.
 * getValue and getVelocityVector sample the motion until the animation counts as finished, then
 * return these stored results. The scratch vectors in state are created from initialVector on
 * first use, so they share its size.
 */
package app.fling;

import checks.NullChecks;
import common.Delegate;
import decay.AnimationState;
import functions.StringCallback;
import physics.Curves;
import physics.FlingConstants;
import physics.FlingDecay;
import physics.VectorResult;
import utils.Utils;

public final class FlingAnimation implements Animation {
    /**
     * Holds the decay spec and the target, velocity and value vectors that the constructor and
     * getValue fill in place.
     */
    public final AnimationState state;
    public final FlingSpec spec;
    public final Object key;
    public final AnimationVector initialVector;
    /**
     * A copy of the velocities in end; getValue and getVelocityVector read their per-component
     * velocities from it.
     */
    public final AnimationVector targetVector;
    public final Object finalValue;
    public final long durationNanos;
    public final AnimationVector finalVector;

    public FlingAnimation(FlingParams flingParams, FlingSpec spec, Object key, AnimationVector end) {
        this.state = new AnimationState(flingParams.converter);
        this.spec = spec;
        this.key = key;
        this.initialVector = (AnimationVector) spec.toVector.invoke(key);
        this.targetVector = VectorUtils.copy(end);
        StringCallback fromVector = spec.fromVector;

        // Final position: start plus the signed fling distance for each component
        if (this.state.targetVector == null) {
            this.state.targetVector = this.initialVector.newVector();
        }
        AnimationVector target = (AnimationVector) this.state.targetVector;
        if (target == null) {
            NullChecks.throwUninitialized("targetVector");
            throw null;
        }
        int size = target.getSize();
        for (int i = 0; i < size; i++) {
            AnimationVector targetValues = (AnimationVector) this.state.targetVector;
            if (targetValues == null) {
                NullChecks.throwUninitialized("targetVector");
                throw null;
            }
            Delegate decaySpec = (Delegate) this.state.decaySpec;
            float start = this.initialVector.get(i);
            float velocity = end.get(i);
            FlingDecay flingDecay = (FlingDecay) decaySpec.value;
            double deceleration = flingDecay.splineDeceleration(velocity);
            double rate = FlingConstants.DECELERATION_RATE;
            float coefficient = flingDecay.friction * flingDecay.physicalCoefficient;
            // The distance is exp(rate / (rate - 1) * deceleration) scaled by friction times the
            // physical coefficient; at deceleration 0 it equals that scale.
            float distance = (float) (Math.exp(rate / (rate - 1.0) * deceleration) * coefficient);
            // The velocity's sign sets the direction: start 100, velocity -500 and distance 40
            // give 60, and a zero velocity leaves the component at its start.
            targetValues.set(i, Math.signum(velocity) * distance + start);
        }
        AnimationVector finalTarget = (AnimationVector) this.state.targetVector;
        if (finalTarget == null) {
            NullChecks.throwUninitialized("targetVector");
            throw null;
        }
        this.finalValue = fromVector.invoke(finalTarget);

        // Duration: the longest fling duration of all components, in nanoseconds
        AnimationState state = this.state;
        AnimationVector initial = this.initialVector;
        if (state.velocityVector == null) {
            state.velocityVector = initial.newVector();
        }
        AnimationVector velocities = (AnimationVector) state.velocityVector;
        if (velocities == null) {
            NullChecks.throwUninitialized("velocityVector");
            throw null;
        }
        int count = velocities.getSize();
        long duration = 0L;
        for (int i = 0; i < count; i++) {
            Delegate decaySpec = (Delegate) state.decaySpec;
            float velocity = end.get(i);
            // Each component runs exp(deceleration / (rate - 1)) seconds, truncated to whole
            // milliseconds and then converted to nanoseconds. The maximum is kept, so components
            // running 300 ms and 450 ms give 450,000,000 ns.
            duration = Math.max(duration,
                    (long) (Math.exp(((FlingDecay) decaySpec.value).splineDeceleration(velocity)
                            / (FlingConstants.DECELERATION_RATE - 1.0)) * 1000.0) * 1000000L);
        }
        this.durationNanos = duration;

        // Velocity at the end of the animation, clamped to zero
        this.finalVector = VectorUtils.copy(this.state.velocityAt(this.durationNanos, this.initialVector, end));
        int length = this.finalVector.getSize();
        for (int i = 0; i < length; i++) {
            AnimationVector finalValues = this.finalVector;
            float velocity = finalValues.get(i);
            finalValues.set(i, Utils.coerceIn(velocity, -0.0F, 0.0F));
        }
    }

    @Override
    public final boolean isInfinite() {
        return false;
    }

    @Override
    public final Object getValue(long playTimeNanos) {
        // Once finished, the precomputed finalValue is returned without sampling.
        if (!AnimationDefaults.isFinishedAt(this, playTimeNanos)) {
            StringCallback fromVector = this.spec.fromVector;
            AnimationState state = this.state;
            AnimationVector values = (AnimationVector) state.valueVector;
            AnimationVector initial = this.initialVector;
            if (values == null) {
                state.valueVector = initial.newVector();
            }
            AnimationVector current = (AnimationVector) state.valueVector;
            if (current == null) {
                NullChecks.throwUninitialized("valueVector");
                throw null;
            }
            int size = current.getSize();
            for (int i = 0; i < size; i++) {
                AnimationVector valueVector = (AnimationVector) state.valueVector;
                if (valueVector == null) {
                    NullChecks.throwUninitialized("valueVector");
                    throw null;
                }
                Delegate decaySpec = (Delegate) state.decaySpec;
                float start = initial.get(i);
                float velocity = this.targetVector.get(i);
                // Integer division drops time below a millisecond: 1,999,999 ns counts as 1 ms.
                long playTimeMillis = playTimeNanos / 1000000L;
                VectorResult info = ((FlingDecay) decaySpec.value).flingInfo(velocity);
                long flingDuration = info.duration;
                // The fraction is taken of each component's own run: 150 ms into a 300 ms run
                // gives 0.5, and a run of zero length counts as complete, giving 1.
                float fraction = flingDuration > 0L ? (float) playTimeMillis / flingDuration : 1.0F;
                float distance = info.distance;
                // The offset is the full distance scaled by the spline's distance coefficient at
                // that fraction, signed by the initial velocity and added to the start.
                valueVector.set(i, Math.signum(info.initialVelocity) * distance
                        * Curves.splineAt(fraction).distanceCoefficient + start);
            }
            AnimationVector result = (AnimationVector) state.valueVector;
            if (result == null) {
                NullChecks.throwUninitialized("valueVector");
                throw null;
            }
            return fromVector.invoke(result);
        }
        return finalValue;
    }

    @Override
    public final long getDurationNanos() {
        return durationNanos;
    }

    @Override
    public final FlingSpec getSpec() {
        return spec;
    }

    @Override
    public final Object getFinalValue() {
        return finalValue;
    }

    @Override
    public final AnimationVector getVelocityVector(long playTimeNanos) {
        if (!AnimationDefaults.isFinishedAt(this, playTimeNanos)) {
            // While the animation runs, the velocity is recomputed from the start vector and the
            // stored velocities.
            return state.velocityAt(playTimeNanos, initialVector, targetVector);
        }
        return finalVector;
    }

    @Override
    public final boolean isFinishedAt(long playTimeNanos) {
        return AnimationDefaults.isFinishedAt(this, playTimeNanos);
    }
}
