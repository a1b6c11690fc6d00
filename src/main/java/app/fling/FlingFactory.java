package app.fling;

/**
 * Creates fling animations.
 */
public interface FlingFactory extends AnimationSpec {

    /**
     * Uses a provided spec to create a fling animation.
     * @param spec the spec that contains parameters for generating the target value.
     */
    VectorizedAnimation createFling(FlingSpec spec);
}
