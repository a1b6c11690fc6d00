package app.fling;

import common.Delegate;

/**
 * Holds the configuration passed to the animation state of a fling animation.
 */
public final class FlingParams {
    public final Delegate converter;

    /**
     * FlingAnimation hands converter to each new AnimationState.
     */
    public FlingParams(Delegate converter) {
        this.converter = converter;
    }
}
