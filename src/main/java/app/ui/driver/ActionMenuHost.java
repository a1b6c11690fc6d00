/*
 * Shows the action menu. ActionMenu passes a variant-1 ActionItemsContent to CardContainer.show as
 * the body that draws the rows. When t() returns a scope, it then stores a variant-2 instance
 * there, which calls ActionMenu again.
 */
package app.ui.driver;

import N.o0_2;

import app.callbacks.ContentCallback;
import app.ui.theme.CardContainer;

import java.util.ArrayList;

public abstract class ActionMenuHost {
    public static final G.d_2 MENU_SHAPE = G.e_2.b(14);

    public static final void ActionMenu(ArrayList items, ContentCallback onSelect, N.o_2 composer, int changed) {
        composer.S(1114472614);
        CardContainer.show(V.f_2.b(composer, -695722314, new ActionItemsContent(items, onSelect, 1, (byte) 0)), composer, 6);
        // Register the restart lambda for recomposition
        o0_2 scope = composer.t();
        if (scope != null) {
            scope.d = new ActionItemsContent(items, onSelect, changed);
        }
    }
}
