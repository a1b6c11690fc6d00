/*
 * Draws the dimmer panel from its arguments. showPanel compares each argument with the composer,
 * then either skips or passes a mode 0 DimmerPanel, wrapped by V.f_2.b, to AppTheme.wrap.
 * Afterwards it leaves a mode 1 DimmerPanel holding the same arguments in the restart scope, and
 * that instance's i calls showPanel again.
 */
package app.ui.driver;

import N.o0_2;

import app.torsanex.TorsaNexChangeCallback;
import app.ui.theme.AppTheme;

public abstract class DimmerPanelKt {
    public static final G.d_2 panelPadding = G.e_2.b(14);// rounded corner shape of the panel

    public static final void showPanel(final String title, final String mode1, final String mode2, final boolean showMode1, boolean showMode2, final int mode1Value, final int mode2Value, final TorsaNexChangeCallback onMode1Change, final TorsaNexChangeCallback onMode2Change, final ActionCallback onClick, final ActionCallback onClick2, N.o_2 composer, int changed) {
        composer.S(-661699320);
        // Each argument sets one of two bits in its own slot, the higher bit when the comparison
        // reports a change; for example, a changed title sets 4 and an unchanged one sets 2. The
        // "0x" and "1x" literals occupy slots of their own here.
        int dirty = (composer.f(title) ? 4 : 2) | changed | (composer.f(mode1) ? 32 : 16) | (composer.f(mode2) ? 256 : 128) | (composer.f("0x") ? 2048 : 1024) | (composer.f("1x") ? 16384 : 8192) | (composer.g(showMode1) ? 131072 : 65536) | (composer.g(showMode2) ? 1048576 : 524288) | (composer.d(mode1Value) ? 8388608 : 4194304) | (composer.d(mode2Value) ? 67108864 : 33554432) | (composer.h(onMode1Change) ? 536870912 : 268435456);
        int dirty1 = ((composer.h(onMode2Change) ? 4 : 2) | (composer.h(onClick) ? 32 : 16) | (composer.h(onClick2) ? 256 : 128) | 0);
        if ((dirty & 0x5b6db6db) == 306783378 && (dirty1 & 731) == 146 && composer.z()) {
            composer.M();
        } else {
            DimmerPanel slot = new DimmerPanel(
                    mode1Value, mode2Value, showMode1, mode1, onMode1Change, showMode2, mode2,
                    onMode2Change, title, onClick2, onClick
            );
            AppTheme.wrap(V.f_2.b(composer, -264904936, slot), composer, 6);
        }
        o0_2 restartScope = composer.t();
        if (restartScope != null) {
            // Set only when t() returns non-null. It carries the caller's changed value, and case
            // 1 of DimmerPanel.i passes the stored arguments back in the same order.
            restartScope.d = new DimmerPanel(title, mode1, mode2, showMode1, showMode2, mode1Value, mode2Value, onMode1Change, onMode2Change, onClick, onClick2, changed);

        }
    }
}
