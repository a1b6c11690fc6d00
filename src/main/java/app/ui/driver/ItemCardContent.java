/*
 * Draws an item card in Compose: a fixed 280 by 340 clipped surface with a border, holding a
 * header row with a bold text and a "×" button wired to onClick, a smaller text line, a divider,
 * and one label/value column per InfoField. modSwitchId picks the role. Mode 0 draws the body and
 * is the content ItemCardKt.showItemCard passes to AppTheme. Mode 1 calls showItemCard again with
 * the stored values and is what showItemCard attaches to its restart group. Link fields get a
 * remembered click handler built from onItemClick and the field.
 */
package app.ui.driver;

import L.d0_2;

import N.i0_2;

import androidx.compose.foundation.layout.FillElement;

import app.callbacks.ContentCallback;

import java.util.ArrayList;

import s0.O_2;

import theme.ColorKt;

public final class ItemCardContent extends a3.i_2 implements Z2.e_2 {

    /**
     * Set by the constructor that was used and never changed afterwards: 0 draws the body in i,
     * any other value re-invokes showItemCard.
     */
    public final int modSwitchId;
    public final String code;
    public final String title;
    public final String quantity;
    public final ArrayList items;
    public final ActionCallback onClick;
    public final ContentCallback onItemClick;

    /**
     * Mode-1 constructor, taking the strings in showItemCard's order (code, title, quantity) so
     * the re-invocation passes them back unchanged.
     */
    public ItemCardContent(String str, String str2, String str3, ArrayList<InfoField> arrayList, ActionCallback actionCallback, ContentCallback onItemClick, int changed) {
        super(2);
        this.modSwitchId = 1;
        this.code = str;
        this.title = str2;
        this.quantity = str3;
        this.items = arrayList;
        this.onClick = actionCallback;
        this.onItemClick = onItemClick;
    }

    /**
     * Mode-0 constructor, with items before the third string. showItemCard calls it as (title,
     * quantity, items, barcode), so here code holds the title, title holds the quantity and
     * quantity holds the barcode.
     */
    public ItemCardContent(String str, String str2, ArrayList arrayList, String str3, ActionCallback actionCallback, ContentCallback onItemClick) {
        super(2);
        this.modSwitchId = 0;
        this.code = str;
        this.title = str2;
        this.items = arrayList;
        this.quantity = str3;
        this.onClick = actionCallback;
        this.onItemClick = onItemClick;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        int switchId = this.modSwitchId;
        O2.j unit = O2.j.a;
        switch (switchId) {
            case 0: {
                N.o_2 composer = (N.o_2) obj;
                int changed = ((Number) obj2).intValue();
                Z.b_2 start = Z.a_2.l;
                Integer zero = 0;
                // When the flags masked with 0xb equal 2 and composer.z() is true, the whole body
                // is skipped with composer.M() and nothing below runs.
                if ((changed & 0xb) == 2 && composer.z()) {
                    composer.M();
                } else {
                    // Fixed-size card with rounded corners, background and border.
                    Z.l_2 sized = androidx.compose.foundation.layout.b_2.g(280, 340);
                    G.d_2 shape = ItemCardKt.rowKey;
                    Z.l_2 clipped = android.support.v4.media.session.a_2.s(sized, shape);
                    long surfaceColor = ColorKt.surfaceColor;
                    d1.m_2 rectangle = f0.B_2.a;
                    Z.l_2 withBackground = androidx.compose.foundation.a_2.a(clipped, surfaceColor, rectangle);
                    // One unit thickness serves both the card border and the divider height.
                    float thickness = 1;
                    // The border is added after the background and the padding of 18 after the
                    // border, so the content sits 18 inside the border line.
                    Z.l_2 padding = androidx.compose.foundation.layout.a_2.a(
                            e0.e_2.h(withBackground, thickness, ColorKt.accent, shape), 18);
                    // Opens the outer column. Its groups and node are closed after the field loop.
                    // Which of m and f0 runs is decided by composer.O_3.
                    composer.R(-483455358);
                    B.a_2 vertical = B.g_2.a;
                    s0.B_2 measurePolicy = B.p_2.a(start, composer);
                    composer.R(-1323940314);
                    int compoundKeyHash = composer.P;
                    i0_2 currentCompositionLocalMap = composer.n();
                    u0.k_2 nodeFactory = u0.f_2.b;
                    V.a_2 composeContent = O_2.f(padding);
                    composer.U();
                    if (composer.O_3) {
                        composer.m(nodeFactory);
                    } else {
                        composer.f0();
                    }
                    u0.e_2 setMeasurePolicy = u0.f_2.e;
                    N.p_2.K(composer, setMeasurePolicy, measurePolicy);
                    u0.e_2 setDensity = u0.f_2.d;
                    N.p_2.K(composer, setDensity, currentCompositionLocalMap);
                    u0.e_2 setCompoundHash = u0.f_2.f;
                    // The compound hash is written when composer.O_3 is set or when the value
                    // stored in the composer differs from the current key hash.
                    if (composer.O_3 || !a3.h_2.a(composer.H(), compoundKeyHash)) {
                        B.v_2.z(compoundKeyHash, composer, compoundKeyHash, setCompoundHash);
                    }
                    B.v_2.B(composer, composeContent, composer, zero, 2058660585);

                    // Header row: quantity and the close button.
                    Z.c_2 centerVertically = Z.a_2.j;
                    FillElement fillElement = androidx.compose.foundation.layout.b_2.a;
                    // Opens the header row. It is laid out with B.E_2.a and centered vertically,
                    // and it fills the card width through fillElement.
                    composer.R(693286680);
                    s0.B_2 measurePolicy2 = B.E_2.a(B.g_2.a, centerVertically, composer);
                    composer.R(-1323940314);
                    int compoundKeyHash2 = composer.P;
                    i0_2 currentCompositionLocalMap2 = composer.n();
                    V.a_2 composeContent2 = O_2.f(fillElement);
                    composer.U();
                    if (composer.O_3) {
                        composer.m(nodeFactory);
                    } else {
                        composer.f0();
                    }
                    N.p_2.K(composer, setMeasurePolicy, measurePolicy2);
                    N.p_2.K(composer, setDensity, currentCompositionLocalMap2);
                    if (composer.O_3 || !a3.h_2.a(composer.H(), compoundKeyHash2)) {
                        B.v_2.z(compoundKeyHash2, composer, compoundKeyHash2, setCompoundHash);
                    }
                    B.v_2.B(composer, composeContent2, composer, zero, 2058660585);
                    long color5 = ColorKt.textPrimary;
                    long font = a.a_2.G(18);
                    G0.k_2 bold = G0.k_2.j;
                    Z.l_2 weight = B.v_2.H();
                    // Bold text of size 18 showing this.quantity, which holds the barcode when the
                    // card comes from showItemCard. The weight modifier makes it take the space
                    // left of the close button.
                    d0_2.b(this.quantity, weight, color5, font, bold, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                            200064, 131024);
                    long color6 = ColorKt.textSecondary;
                    long font2 = a.a_2.G(26);
                    Z.i_2 modifier = Z.i_2.a;
                    // The close glyph is made clickable with this.onClick, so tapping "×" runs the
                    // callback handed to showItemCard as onDeleteClick.
                    d0_2.b("×",
                            androidx.compose.foundation.layout.a_2.c(
                                    androidx.compose.foundation.a_2.c(modifier, false, this.onClick, 7), 6, 0.0F, 2),
                            color6, font2, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3462, 131056);
                    // These four closing calls pair with the row groups and node opened for the
                    // header. Removing or reordering them leaves later children inside the header
                    // row.
                    composer.r(false);
                    composer.r(true);
                    composer.r(false);
                    composer.r(false);

                    // In mode 0 code holds the title and title holds the quantity, so title "Box"
                    // and quantity "3" give the line "Box 3".
                    String str = this.code + " " + this.title;
                    long font3 = a.a_2.G(13);
                    float smallGap = 2;
                    d0_2.b(str, androidx.compose.foundation.layout.a_2.d(modifier, 0.0F, smallGap, 0.0F, 13), color6,
                            font3, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3504, 131056);

                    // Divider line under the header.
                    B.l_2.a(androidx.compose.foundation.a_2.a(androidx.compose.foundation.layout.b_2.a(
                            androidx.compose.foundation.layout.a_2.d(fillElement, 0.0F, 16, 0.0F, 13), thickness),
                            ColorKt.divider, rectangle), composer, 6);

                    // Wraps the whole field loop in one group, closed by the last call after the
                    // nested columns.
                    composer.R(-1462592519);
                    ArrayList fields = this.items;
                    int size = fields.size();
                    int index = 0;
                    // The size is read once before the loop. An empty list draws nothing below the
                    // divider.
                    while (index < size) {
                        Object next = fields.get(index);
                        index++;
                        InfoField infoField = (InfoField) next;
                        // Each field column is spaced 12 below the previous element, and its value
                        // text sits 2 below its label.
                        Z.l_2 fieldModifier = androidx.compose.foundation.layout.a_2.d(modifier, 0.0F, 12, 0.0F, 13);
                        composer.R(-483455358);
                        B.a_2 vertical3 = B.g_2.a;
                        s0.B_2 measurePolicy3 = B.p_2.a(start, composer);
                        composer.R(-1323940314);
                        int compoundKeyHash3 = composer.P;
                        i0_2 currentCompositionLocalMap3 = composer.n();
                        u0.k_2 nodeFactory3 = u0.f_2.b;
                        V.a_2 composeContent3 = O_2.f(fieldModifier);
                        composer.U();
                        if (composer.O_3) {
                            composer.m(nodeFactory3);
                        } else {
                            composer.f0();
                        }
                        N.p_2.K(composer, u0.f_2.e, measurePolicy3);
                        N.p_2.K(composer, u0.f_2.d, currentCompositionLocalMap3);
                        u0.e_2 setCompoundHash3 = u0.f_2.f;
                        if (composer.O_3 || !a3.h_2.a(composer.H(), compoundKeyHash3)) {
                            B.v_2.z(compoundKeyHash3, composer, compoundKeyHash3, setCompoundHash3);
                        }
                        B.v_2.B(composer, composeContent3, composer, zero, 2058660585);
                        String label = infoField.label;
                        boolean isLink = infoField.isLink;
                        d0_2.b(label, null, ColorKt.labelColor, a.a_2.G(12), null, 0L, null, null, 0L, 0, false, 0, 0,
                                null, composer, 3456, 131058);
                        String value = infoField.value;
                        // Link fields get linkColor and the M0.g_2.c decoration; other fields get
                        // valueColor and no decoration.
                        long color9 = isLink ? ColorKt.linkColor : ColorKt.valueColor;
                        long font5 = a.a_2.G(14);
                        M0.g_2 decoration = isLink ? M0.g_2.c : null;
                        Z.l_2 valuePadding = androidx.compose.foundation.layout.a_2.d(modifier, 0.0F, smallGap, 0.0F, 13);
                        composer.R(-934212380);
                        // Only link fields are clickable.
                        Z.l_2 clickModifier;
                        if (isLink) {
                            composer.R(-934210175);
                            ContentCallback onItemClick = this.onItemClick;
                            // The click lambda is rebuilt only when onItemClick or this InfoField
                            // reports a change, or when nothing is stored yet (N.k_2.a). Otherwise
                            // the stored instance is reused across recompositions.
                            boolean changedArgs = composer.f(onItemClick) | composer.f(infoField);
                            Object objRememberedValue = composer.H();
                            if (changedArgs || objRememberedValue == N.k_2.a) {
                                objRememberedValue = new E.f_2(onItemClick, 8, infoField);
                                // The new lambda is stored with c0 so the next pass reads it back
                                // through H().
                                composer.c0(objRememberedValue);
                            }
                            Z2.a_2 onLinkClick = (Z2.a_2) objRememberedValue;
                            composer.r(false);
                            clickModifier = androidx.compose.foundation.a_2.c(modifier, false, onLinkClick, 7);
                        } else {
                            clickModifier = modifier;
                        }
                        // Closes the group opened before the link check, on both the link and the
                        // non-link path.
                        composer.r(false);
                        d0_2.b(value, valuePadding.a(clickModifier), color9, font5, null, 0L, decoration, null, 0L, 0,
                                false, 0, 0, null, composer, 3072, 130800);
                        // Closes the current field's column before the next field is drawn.
                        B.v_2.C(composer, false, true, false, false);
                    }
                    // Closes the field-loop group and then the outer column opened at the top.
                    B.v_2.C(composer, false, false, true, false);
                    composer.r(false);
                }
                return unit;
            }
            default: {
                N.o_2 composer2 = (N.o_2) obj;
                ((Number) obj2).intValue();
                // Mode 1 ignores the incoming flags and passes a fixed flag value, 4097 through
                // N.p_2.L, to showItemCard.
                int changedFlags = N.p_2.L(4097);
                ItemCardKt.showItemCard(this.code, this.title, this.quantity, this.items, this.onClick, this.onItemClick,
                        composer2, changedFlags);
                return unit;
            }
        }
    }

}
