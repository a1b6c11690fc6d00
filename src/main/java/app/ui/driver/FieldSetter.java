/*
 * One-argument callback that stores its argument in one field of the Q_2 state holder, the field
 * picked by the function code fixed at construction. Codes 0, 1, 4 and 5 write strings into b, c,
 * d and e; 2 and 3 write booleans into g and h; every other code writes a string into f. Every
 * branch returns O2.j.a. LabeledFieldRow builds these with codes 4 and 5.
 */
package app.ui.driver;

import N.e0_2;

import u0.Q_2;

public final class FieldSetter extends a3.i_2 implements Z2.c_2 {
    public final int function;
    public final Q_2 state;

    public FieldSetter(Q_2 state, int function) {
        super(1);
        this.function = function;
        this.state = state;
    }

    @Override
    public final Object j(Object p0) {
        switch (function) {
            case 0: {
                String text = (String) p0;
                // String branches pass the value through a3.h_2.e under the name "it" before
                // storing; the boolean branches do not.
                a3.h_2.e(text, "it");
                ((e0_2) state.b).setValue(text);
                return O2.j.a;
            }
            case 1: {
                String text = (String) p0;
                a3.h_2.e(text, "it");
                ((e0_2) state.c).setValue(text);
                return O2.j.a;
            }
            case 2: {
                Boolean checked = (Boolean) p0;
                ((e0_2) state.g).setValue(checked);
                return O2.j.a;
            }
            case 3: {
                Boolean checked = (Boolean) p0;
                ((e0_2) state.h).setValue(checked);
                return O2.j.a;
            }
            case 4: {
                String text = (String) p0;
                a3.h_2.e(text, "it");
                ((e0_2) state.d).setValue(text);
                return O2.j.a;
            }
            case 5: {
                String text = (String) p0;
                a3.h_2.e(text, "it");
                ((e0_2) state.e).setValue(text);
                return O2.j.a;
            }
            // Negative codes and codes above 5 all fall here and write field f.
            default: {
                String text = (String) p0;
                a3.h_2.e(text, "it");
                ((e0_2) state.f).setValue(text);
                return O2.j.a;
            }
        }
    }
}
