package app.fling;

/**
 * Easing that returns the fraction unchanged, i.e. applies no easing.
 */
public final class IdentityEasing implements Easing {
    @Override
    public final float transform(float fraction) {
        // Any input, including values outside 0 to 1, comes back unchanged.
        return fraction;
    }
}
