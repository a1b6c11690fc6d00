/*
 * Two-argument function object that calls SliderPanels.LabeledText with the captured text, enabled
 * flag and content callback, reading the second argument only to unbox it and returning O2.j.a.
 */
package app.ui.driver;

public final class ContentWrapper extends a3.i_2 implements Z2.e_2 {

    public final String text;
    public final boolean enabled;
    public final a3.i_2 content;

    public final int $changed;

    public ContentWrapper(String str, boolean z, Z2.a_2 iconCallback, int $changed) {
        super(2);
        this.text = str;
        this.enabled = z;
        this.content = (a3.i_2) iconCallback;
        this.$changed = $changed;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        N.o_2 composer = (N.o_2) obj;
        ((Number) obj2).intValue();
        // The stored flags are passed with their lowest bit forced on, through N.p_2.L, rather
        // than the flags received in obj2.
        int i = N.p_2.L(this.$changed | 1);
        SliderPanels.LabeledText(this.text, this.enabled, (Z2.a_2) this.content, composer, i);
        return O2.j.a;
    }
}
