/*
 * Sets a level to a fixed value on click. c writes the value to the shared level state first and
 * then reports the same value as an int through the callback.
 */
package app.ui.driver;

import N.a0_2;

import app.torsanex.TorsaNexChangeCallback;

/**
 * Click action of the "0x" and "1x" buttons: sets the level to 0 (kind 0) or to 100 (any other kind).
 */
public final class LevelResetAction extends a3.i_2 implements Z2.a_2 {
    public final int kind;
    public final TorsaNexChangeCallback levelCallback;
    public final a0_2 levelState;

    public LevelResetAction(TorsaNexChangeCallback torsaNexChangeCallback, a0_2 levelState, int kind) {
        super(0);
        this.kind = kind;
        this.levelCallback = torsaNexChangeCallback;
        this.levelState = levelState;
    }

    @Override
    public final Object c() {
        switch (this.kind) {
            case 0:
                // The state gets 0.0f and the callback gets 0, so the multiplier text of the
                // second level reads "x0.00".
                this.levelState.h(0.0f);
                this.levelCallback.onTorsaNexChange(0);
                return O2.j.a;
            default:
                // Within the 0..255 slider range, 100 appears in the second level's multiplier
                // text as "x1.00".
                this.levelState.h(100.0f);
                this.levelCallback.onTorsaNexChange(100);
                return O2.j.a;
        }
    }
}
