/*
 * Entry point for the item card. It wraps a mode-0 ItemCardContent in AppTheme, then sets a mode-1
 * ItemCardContent as the restart group's d, so a later recomposition calls showItemCard with the
 * same arguments. The two constructors receive the strings in different orders.
 */
package app.ui.driver;

import N.o0_2;

import app.callbacks.ContentCallback;

import java.util.ArrayList;

import theme.ThemeKt;

public abstract class ItemCardKt {
    /**
     * Shape from G.e_2.b(14), used by ItemCardContent to clip the card and draw its border.
     */
    public static final G.d_2 rowKey = G.e_2.b(14);

    public static final void showItemCard(String barcode, String title, String quantity, ArrayList items, ActionCallback onDeleteClick, ContentCallback onOpen2, N.o_2 composer, int $changed) {
        composer.S(2016523663);
        ThemeKt.AppTheme(V.f_2.b(composer, 726095231, new ItemCardContent(title, quantity, items, barcode, onDeleteClick, onOpen2)),
                composer, 6);
        o0_2 endRestartGroup = composer.t();
        if (endRestartGroup != null) {
            endRestartGroup.d = new ItemCardContent(barcode, title, quantity, items, onDeleteClick, onOpen2, $changed);
        }
    }
}
