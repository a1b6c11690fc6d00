/*
 * Calls DriverComposables.ChipButton again with the label, flags and content captured at
 * construction. changedFlags is passed with bit 1 set through N.p_2.L, and defaultFlags is passed
 * unchanged.
 */
package app.ui.driver;

public final class LevelCardWrapper extends a3.i_2 implements Z2.e_2 {
    public final String label;
    public final boolean enabled;
    public final boolean selected;
    public final a3.i_2 content;
    public final int changedFlags;
    public final int defaultFlags;

    public LevelCardWrapper(String str, boolean z, boolean z2, Z2.a_2 icon, int i, int i2) {
        super(2);
        this.label = str;
        this.enabled = z;
        this.selected = z2;
        // Stored as a3.i_2, so icon must be one or this cast throws ClassCastException; i casts it
        // back to Z2.a_2.
        this.content = (a3.i_2) icon;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object i(Object composer, Object changed) {
        N.o_2 chipComposer = (N.o_2) composer;
        ((Number) changed).intValue();
        DriverComposables.ChipButton(this.label, this.enabled, this.selected, (Z2.a_2) this.content, chipComposer, N.p_2.L(changedFlags | 1), defaultFlags);
        return O2.j.a;
    }
}
