/*
 * Supplies the composable bodies for the action menu, choosing one of three behaviours from the
 * variant fixed at construction. Variant 1 draws the menu: a modified column with one clickable
 * row per ActionMenuItem. Each row's click goes through a cached SelectIndexAction, which reports
 * that row's index to onSelect. Variants 0 and 2 call ActionMenuHost.ActionMenu again with the
 * same items and callback; variant 2 is the object ActionMenu stores in scope.d. Every variant
 * reads the same items list and callback fields.
 */
package app.ui.driver;

import L.d0_2;

import N.i0_2;

import androidx.compose.foundation.layout.FillElement;

import app.callbacks.ContentCallback;
import app.ui.theme.AppColors;

import java.util.ArrayList;

import s0.O_2;

public final class ActionItemsContent extends a3.i_2 implements Z2.e_2 {
    /**
     * Selects the branch taken in i(): 0, 1, or the default branch for any other value; a
     * constructor sets it once.
     */
    public final int variant;
    /**
     * Raw list whose elements variant 1 casts to ActionMenuItem, so an element of any other type
     * throws ClassCastException there.
     */
    public final ArrayList items;
    public final ContentCallback onSelect;

    /**
     * Always builds variant 2, the form ActionMenuHost.ActionMenu stores in scope.d.
     */
    public ActionItemsContent(ArrayList items, ContentCallback onSelect, int changed) {
        super(2);
        this.variant = 2;
        this.items = items;
        this.onSelect = onSelect;
    }

    @Override
    public final Object i(Object composerArg, Object flagsArg) {
        int currentVariant = variant;
        O2.j unit = O2.j.a;
        ContentCallback onSelect = this.onSelect;
        ArrayList items = this.items;
        switch (currentVariant) {
            case 0:
                {
                    N.o_2 composer = (N.o_2) composerArg;
                    // Masking with 0xb keeps bits 0, 1 and 3. Only a result of exactly 2, together
                    // with z() being true, takes the M() path instead of drawing. For example,
                    // flags 2 or 6 qualify, but flags 3 does not.
                    if ((((Number) flagsArg).intValue() & 0xb) == 2 && composer.z()) {
                        composer.M();
                    } else {
                        ActionMenuHost.ActionMenu(items, onSelect, composer, 8);
                    }
                    return unit;
                }
            case 1:
                {
                    N.o_2 composer = (N.o_2) composerArg;
                    int flags = ((Number) flagsArg).intValue();
                    Integer zero = 0;
                    if ((flags & 0xb) == 2 && composer.z()) {
                        composer.M();
                    } else {
                        // Each helper takes the previous modifier as its first argument, so
                        // reordering these lines changes which step wraps which.
                        Z.l_2 sized = androidx.compose.foundation.layout.b_2.g(220, 300);
                        G.d_2 shape = ActionMenuHost.MENU_SHAPE;
                        Z.l_2 clipped = android.support.v4.media.session.a_2.s(sized, shape);
                        long background = AppColors.MENU_BACKGROUND;
                        // The same rectangle value is reused below when each divider is filled.
                        d1.m_2 rectangle = f0.B_2.a;
                        Z.l_2 filled = androidx.compose.foundation.a_2.a(clipped, background, rectangle);
                        float borderWidth = 1;
                        Z.l_2 menuModifier = androidx.compose.foundation.layout.a_2.c(e0.e_2.h(filled, borderWidth,
                                AppColors.BORDER, shape), 0.0F, 6, 1);
                        composer.R(-483455358);
                        B.a_2 arrangement = B.g_2.a;
                        s0.B_2 columnPolicy = B.p_2.a(Z.a_2.l, composer);
                        composer.R(-1323940314);
                        int columnKeyHash = composer.P;
                        i0_2 columnLocals = composer.n();
                        u0.g_2.c.getClass();
                        u0.k_2 columnFactory = u0.f_2.b;
                        V.a_2 columnContent = O_2.f(menuModifier);
                        composer.U();
                        if (composer.O_3) {
                            composer.m(columnFactory);
                        } else {
                            composer.f0();
                        }
                        N.p_2.K(composer, u0.f_2.e, columnPolicy);
                        N.p_2.K(composer, u0.f_2.d, columnLocals);
                        u0.e_2 setColumnKeyHash = u0.f_2.f;
                        if (composer.O_3 || !a3.h_2.a(composer.H(), columnKeyHash)) {
                            B.v_2.z(columnKeyHash, composer, columnKeyHash, setColumnKeyHash);
                        }
                        B.v_2.B(composer, columnContent, composer, zero, 2058660585);
                        composer.R(-346413501);
                        // position walks the list while index counts rows drawn; an empty list
                        // produces an empty column.
                        int size = items.size();
                        int index = 0;
                        int position = 0;
                        while (position < size) {
                            Object element = items.get(position);
                            position++;
                            int nextIndex = index + 1;
                            // index starts at 0 and grows by one per element, so it only turns
                            // negative after int overflow; the loop then throws rather than give
                            // SelectIndexAction a negative index.
                            if (index < 0) {
                                throw new ArithmeticException("Index overflow has happened.");
                            }
                            ActionMenuItem item = (ActionMenuItem) element;
                            Z.c_2 centerVertically = Z.a_2.j;
                            FillElement fillWidth = androidx.compose.foundation.layout.b_2.a;
                            composer.R(-855459941);
                            // The click action is rebuilt only when either check returns true or
                            // the slot holds N.k_2.a; otherwise the SelectIndexAction stored on an
                            // earlier pass is reused.
                            boolean changed = composer.f(onSelect) | composer.d(index);
                            Object remembered = composer.H();
                            if (changed || remembered == N.k_2.a) {
                                remembered = new SelectIndexAction(onSelect, index);
                                composer.c0(remembered);
                            }
                            Z2.a_2 onClick = (Z2.a_2) remembered;
                            composer.r(false);
                            // The row modifier wraps fillWidth with the click handler first, then
                            // applies the 16, 14 call around it.
                            Z.l_2 rowModifier = androidx.compose.foundation.layout.a_2.b(androidx.compose.foundation.a_2.c(fillWidth,
                                    false, onClick, 7), 16, 14);
                            composer.R(693286680);
                            s0.B_2 rowPolicy = B.E_2.a(B.g_2.a, centerVertically, composer);
                            composer.R(-1323940314);
                            int rowKeyHash = composer.P;
                            i0_2 rowLocals = composer.n();
                            u0.g_2.c.getClass();
                            u0.k_2 rowFactory = u0.f_2.b;
                            V.a_2 rowContent = O_2.f(rowModifier);
                            composer.U();
                            if (composer.O_3) {
                                composer.m(rowFactory);
                            } else {
                                composer.f0();
                            }
                            N.p_2.K(composer, u0.f_2.e, rowPolicy);
                            N.p_2.K(composer, u0.f_2.d, rowLocals);
                            u0.e_2 setRowKeyHash = u0.f_2.f;
                            if (composer.O_3 || !a3.h_2.a(composer.H(), rowKeyHash)) {
                                B.v_2.z(rowKeyHash, composer, rowKeyHash, setRowKeyHash);
                            }
                            B.v_2.B(composer, rowContent, composer, zero, 2058660585);
                            composer.R(1916451912);
                            item.getClass();
                            composer.r(false);
                            // Draws the label in TEXT_PRIMARY at size 15 from a.a_2.G; the
                            // item.getClass() call above throws NullPointerException for a null
                            // element before label is read.
                            d0_2.b(item.label, null, AppColors.TEXT_PRIMARY, a.a_2.G(15), G0.k_2.i, 0L, null, null, 0L,
                                    0, false, 0, 0, null, composer, 200064, 131026);
                            B.v_2.C(composer, false, true, false, false);
                            composer.R(-346382298);
                            // Divider between items, not after the last one
                            if (index != P2.k_2.n0(items)) {
                                // The divider reuses fillWidth, borderWidth and rectangle from the
                                // container setup, coloured AppColors.DIVIDER.
                                B.l_2.a(androidx.compose.foundation.a_2.a(androidx.compose.foundation.layout.b_2.a(fillWidth,
                                        borderWidth), AppColors.DIVIDER, rectangle), composer, 6);
                            }
                            composer.r(false);
                            // index advances only after the divider check, which must compare the
                            // current row's index.
                            index = nextIndex;
                        }
                        B.v_2.C(composer, false, false, true, false);
                        composer.r(false);
                    }
                    return unit;
                }
            default:
                {
                    N.o_2 composer = (N.o_2) composerArg;
                    ((Number) flagsArg).intValue();
                    // This branch passes N.p_2.L(9) as the changed value, so ActionMenu runs again
                    // with the items and callback captured here.
                    ActionMenuHost.ActionMenu(items, onSelect, composer, N.p_2.L(9));
                    return unit;
                }
        }
    }

    /**
     * ActionMenuHost uses this constructor with variant 1 for the menu body; the byte parameter
     * only separates this signature from the three-argument constructor.
     */
    public ActionItemsContent(ArrayList items, ContentCallback onSelect, int variant, byte marker) {
        super(2);
        this.variant = variant;
        this.items = items;
        this.onSelect = onSelect;
    }
}
