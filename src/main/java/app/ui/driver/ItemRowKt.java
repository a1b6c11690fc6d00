/*
 * Entry point for an item row. Unless the skip condition holds, it draws a DriverContentLambda
 * inside AppTheme. In either case it then attaches another DriverContentLambda, holding the
 * original change flags, to the restart group.
 */
package app.ui.driver;

import N.o0_2;

import app.callbacks.ContentCallback;

import theme.ThemeKt;

public abstract class ItemRowKt {

    public static final G.d_2 rowKey = G.e_2.b(14);

    public static final void showItemRow(String code, String title, int count,
                                         ContentCallback onOpen, ActionCallback onDelete, N.o_2 composer, int $changed) {
        composer.S(1735205781);
        // Skip only when no argument changed and the composer allows skipping.
        if ((((composer.f(code) ? 4 : 2) | $changed | (composer.f(title) ? 32 : 16) | (composer.d(count) ? 256 : 128)
                | (composer.h(onOpen) ? 2048 : 1024) | (composer.h(onDelete) ? 16384 : 8192)) & 0xb6db) == 9362
                && composer.z()) {
            composer.M();
        } else {
            ThemeKt.AppTheme(V.f_2.b(composer, 1298599813, new DriverContentLambda(code, onOpen, count, onDelete, title)),
                    composer, 6);
        }
        o0_2 endRestartGroup = composer.t();
        if (endRestartGroup != null) {
            endRestartGroup.d = new DriverContentLambda(code, title, count, onOpen, onDelete, $changed);
        }
    }
}
