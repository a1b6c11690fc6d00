/*
 * Three-argument content lambda for a LabeledRow that draws a SliderPanels.SliderField bound to
 * one string of the Q_2 state holder. Function 0 shows state.d and writes edits back through a
 * FieldSetter with code 4. Any other function shows state.e and uses code 5. Each branch checks
 * its receiver, skips when the flags allow it, and remembers the setter keyed on the state, so the
 * callback instance survives recompositions while the state object stays the same.
 */
package app.ui.driver;

import N.e0_2;

import u0.Q_2;

public final class LabeledFieldRow extends a3.i_2 implements Z2.f_2 {
    public final int function;
    public final Q_2 state;

    public LabeledFieldRow(Q_2 state, int function) {
        super(3);
        this.function = function;
        this.state = state;
    }

    @Override
    public final Object h(Object p0, Object p1, Object p2) {
        switch (this.function) {
            case 0: {
                B.F labeledRow = (B.F) p0;
                N.o_2 composer = (N.o_2) p1;
                int $changed = ((Number) p2).intValue();
                // The LabeledRow receiver is only checked here; nothing below uses it.
                a3.h_2.e(labeledRow, "$this$LabeledRow");
                // When the flags masked with 0x51 equal 16 and composer.z() is true, the field is
                // not redrawn and M() is called instead.
                if (($changed & 0x51) == 16 && composer.z()) {
                    composer.M();
                } else {
                    Q_2 state = this.state;
                    String value = (String) ((e0_2) state.d).getValue();
                    composer.R(1569625766);
                    // A new FieldSetter is created only when the state object reports a change or
                    // nothing is remembered yet. Otherwise the stored one is reused.
                    boolean changed = composer.f(state);
                    Object objRememberedValue = composer.H();
                    if (changed || objRememberedValue == N.k_2.a) {
                        objRememberedValue = new FieldSetter(state, 4);
                        composer.c0(objRememberedValue);
                    }
                    Z2.c_2 onValueChange = (Z2.c_2) objRememberedValue;
                    composer.r(false);
                    // The field fills its slot through fillElement, with the flag 384 and mask
                    // 248.
                    SliderPanels.SliderField(value, onValueChange, androidx.compose.foundation.layout.b_2.a, null, false,
                            false, null, null, composer, 384, 248);
                }
                return O2.j.a;
            }
            // Every function value other than 0 takes this branch and is bound to state.e.
            default: {
                B.F labeledRow = (B.F) p0;
                N.o_2 composer = (N.o_2) p1;
                int $changed = ((Number) p2).intValue();
                a3.h_2.e(labeledRow, "$this$LabeledRow");
                if (($changed & 0x51) == 16 && composer.z()) {
                    composer.M();
                } else {
                    Q_2 state = this.state;
                    String value = (String) ((e0_2) state.e).getValue();
                    composer.R(1569633190);
                    boolean changed = composer.f(state);
                    Object objRememberedValue = composer.H();
                    if (changed || objRememberedValue == N.k_2.a) {
                        objRememberedValue = new FieldSetter(state, 5);
                        composer.c0(objRememberedValue);
                    }
                    Z2.c_2 onValueChange = (Z2.c_2) objRememberedValue;
                    composer.r(false);
                    // Unlike branch 0, the sixth argument is true here, and the flags 196992 and
                    // mask 216 go with it.
                    SliderPanels.SliderField(value, onValueChange, androidx.compose.foundation.layout.b_2.a, null, false,
                            true, null, null, composer, 196992, 216);
                }
                return O2.j.a;
            }
        }
    }
}
