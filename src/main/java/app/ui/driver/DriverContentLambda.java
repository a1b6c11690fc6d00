/*
 * Builds one of two bodies, chosen by caseIndex, each time i is called with a composer and an int
 * flag. Case 0 lays out a column that holds label, a level line, a slider from 0 to 255 and a row
 * whose box carries description and interactionSource. The slider value lives in a holder that is
 * seeded once from initialValue and stored through the composer. Any other caseIndex hands the
 * five stored values to ItemRowKt.showItemRow.
 */
package app.ui.driver;

import D.M_2;

import L.Y_2;
import L.d0_2;

import N.T_2;
import N.a0_2;
import N.i0_2;

import androidx.compose.foundation.layout.FillElement;

import app.callbacks.ContentCallback;

import s0.O_2;

import theme.ThemeColors;

/**
 * Both variants share this one class. Only caseIndex, which each constructor fixes, separates
 * them, and both branches of i read the same five final fields.
 */
public final class DriverContentLambda extends a3.i_2 implements Z2.e_2 {
    public final int caseIndex;

    /**
     * Fixes caseIndex at 1, so i takes its default branch and forwards everything to
     * ItemRowKt.showItemRow.
     */
    public DriverContentLambda(String label, String description, int initialValue, ContentCallback onValueChange, ActionCallback interactionSource, int caseSize) {
        super(2);
        this.caseIndex = 1;
        this.label = label;
        this.description = description;
        this.initialValue = initialValue;
        this.onValueChange = onValueChange;
        this.interactionSource = interactionSource;
    }

    /**
     * Fixes caseIndex at 0, the branch that builds the full layout. The five values arrive in a
     * different order than in the other constructor, so a caller must match arguments to this
     * order.
     */
    public DriverContentLambda(String label, ContentCallback onValueChange, int initialValue, ActionCallback interactionSource, String description) {
        super(2);
        this.caseIndex = 0;
        this.label = label;
        this.onValueChange = onValueChange;
        this.initialValue = initialValue;
        this.interactionSource = interactionSource;
        this.description = description;
    }

    @Override
    public final Object i(Object arg1, Object arg2) {
        int switchId = this.caseIndex;
        // O2.j.a is what i returns from both branches, whatever was built.
        O2.j unit = O2.j.a;
        switch(switchId) {
            case 0: {
                N.o_2 composer = (N.o_2)arg1;
                int v = ((Number)arg2).intValue();
                // The column is skipped only when the flag masked with 11 equals exactly 2 and
                // composer.z() returns true; then composer.M() runs alone. For example, a flag of
                // 2 can skip, while flags of 0 or 3 always rebuild.
                if((v & 11) == 2 && composer.z()) {
                    composer.M();
                }
                else {
                    // The chain is built in this order: the g(280, 340) base, then s with rowKey,
                    // then surface fill with shape, then a border of width 1 in the outline color,
                    // and padding 18 last.
                    Z.l_2 sizeModifier = androidx.compose.foundation.layout.b_2.g(280, 340);
                    G.d_2 key = ItemRowKt.rowKey;
                    sizeModifier = android.support.v4.media.session.a_2.s(sizeModifier, key);
                    long fillColor = ThemeColors.surface;
                    d1.m_2 shape = f0.B_2.a;

                    Z.l_2 backgroundModifier = androidx.compose.foundation.a_2.a(sizeModifier, fillColor, shape);
                    long borderColor = ThemeColors.outline;
                    sizeModifier = e0.e_2.h(backgroundModifier, 1, borderColor, key);
                    Z.l_2 padRow = androidx.compose.foundation.layout.a_2.a(sizeModifier, 18);
                    composer.R(-483455358);
                    Z.b_2 align =  Z.a_2.l;
                    B.a_2 vb = B.g_2.a;
                    s0.B_2 mt = B.p_2.a(align, composer);
                    composer.R(-1323940314);
                    int hash = composer.P;
                    i0_2 localMap = composer.n();
                    u0.g_2.c.getClass();
                    u0.k_2 element = u0.f_2.b;
                    V.a_2 content = O_2.f(padRow);
                    composer.U();
                    if(composer.O_3) {
                        composer.m(element);
                    }
                    else {
                        composer.f0();
                    }

                    u0.e_2 setPolicyFunc = u0.f_2.e;
                    N.p_2.K(composer, setPolicyFunc, mt);
                    u0.e_2 setDensityFunc = u0.f_2.d;
                    N.p_2.K(composer, setDensityFunc, localMap);
                    u0.e_2 setHashFunc = u0.f_2.f;
                    // The hash is written only on the inserting pass (O_3) or when composer.H() no
                    // longer equals composer.P. An unchanged hash therefore costs no write.
                    if(composer.O_3 || !a3.h_2.a(composer.H(), hash)) {
                        B.v_2.z(hash, composer, hash, setHashFunc);
                    }

                    B.v_2.B(composer, content, composer, 0, 2058660585);
                    long titleColor = ThemeColors.textPrimary;
                    long titleSize = a.a_2.G(18);
                    G0.k_2 titleWeight = G0.k_2.j;
                    d0_2.b(this.label, null, titleColor, titleSize, titleWeight, 0, null, null, 0, 0, false, 0, 0, null, composer, 0x30D80, 0x1FFD2);

                    // The holder is created from initialValue only when composer.H() returns the
                    // N.k_2.a marker, and it is then stored with c0. On later passes the stored
                    // holder comes back, so a new initialValue does not reset a value that was
                    // already set.
                    composer.R(-1535884578);
                    Object rb = composer.H();
                    T_2 empty = N.k_2.a;
                    if(rb == empty) {
                        rb = N.p_2.A(this.initialValue);
                        composer.c0(rb);
                    }

                    a0_2 ls = (a0_2)rb;
                    composer.r(false);
                    // The percentage is ls.g() divided by 255, times 100, rounded. A value of 128
                    // gives 0.50196 × 100 = 50.196, which rounds to 50 and ends the text with "
                    // (50%)". A value of 0 gives 0% and 255 gives 100%.
                    String levelText = c3.a_2.e0(ls.g()) + " (" + Math.round((ls.g() / 255.0f) * 100) + "%)";
                    long secondaryColor = ThemeColors.textSecondary;
                    long levelSize = a.a_2.G(14);
                    Z.i_2 modifier = Z.i_2.a;
                    Z.l_2 levelModifier = androidx.compose.foundation.layout.a_2.d(modifier, 0.0f, 12, 0.0f, 13);
                    d0_2.b(levelText, levelModifier, secondaryColor, levelSize, null, 0, null, null, 0, 0, false, 0, 0, null, composer, 0xDB0, 0x1FFF0);

                    float sliderValue = ls.g();
                    // The range 0 to 255 matches the 255 used as the divisor for the percentage
                    // text above.
                    f3.a_2 range = new f3.a_2(0.0f, 255.0f);
                    long accent = ThemeColors.accent;
                    // The accent color fills the first two slots and borderColor the third.
                    L.D_2 selectedColors = L.K_2.c(accent, accent, borderColor, composer);
                    FillElement fillWidth = androidx.compose.foundation.layout.b_2.a;
                    Z.l_2 sliderModifier = androidx.compose.foundation.layout.a_2.d(fillWidth, 0.0f, 4, 0.0f, 13);
                    composer.R(-1535871765);
                    // The M_2 wrapper is rebuilt when composer.f reports that onValueChange
                    // changed, or when nothing is stored yet. Otherwise the stored wrapper is
                    // reused, so it always pairs the current callback with the same holder ls.
                    boolean changed = composer.f(this.onValueChange);
                    Object rb2 = composer.H();
                    if(changed || rb2 == empty) {
                        rb2 = new M_2(this.onValueChange, 9, ls);
                        composer.c0(rb2);
                    }

                    Z2.c_2 onChange = (Z2.c_2)rb2;
                    composer.r(false);
                    // The slider reads ls.g() as a float and reports through the remembered M_2,
                    // which holds both onValueChange and ls.
                    Y_2.b(sliderValue, onChange, sliderModifier, false, range, selectedColors, null, composer, 0x180);

                    B.a_2 vb2 = B.g_2.b;
                    float gap = 8;
                    Z.l_2 rowModifier = androidx.compose.foundation.layout.a_2.d(fillWidth, 0.0f, gap, 0.0f, 13);
                    composer.R(693286680);
                    s0.B_2 mt2 = B.E_2.a(vb2, Z.a_2.i, composer);
                    composer.R(-1323940314);
                    int rowHash = composer.P;
                    i0_2 rowLocalMap = composer.n();
                    V.a_2 rowContent = O_2.f(rowModifier);
                    composer.U();
                    if(composer.O_3) {
                        composer.m(element);
                    }
                    else {
                        composer.f0();
                    }

                    N.p_2.K(composer, setPolicyFunc, mt2);
                    N.p_2.K(composer, setDensityFunc, rowLocalMap);
                    if(composer.O_3 || !a3.h_2.a(composer.H(), rowHash)) {
                        B.v_2.z(rowHash, composer, rowHash, setHashFunc);
                    }

                    B.v_2.B(composer, rowContent, composer, 0, 2058660585);
                    // The box modifier is built from the inside out: s with an 8 gap, then accent
                    // fill and shape, then interactionSource passed to a_2.c with false and 7, and
                    // b(16, 10) as the outermost step.
                    Z.l_2 buttonModifier = androidx.compose.foundation.layout.a_2.b(androidx.compose.foundation.a_2.c(androidx.compose.foundation.a_2.a(android.support.v4.media.session.a_2.s(modifier, G.e_2.b(gap)), accent, shape), false, this.interactionSource, 7), 16, 10);
                    composer.R(733328855);
                    s0.B_2 mt3 = B.l_2.b(Z.a_2.e, composer);
                    composer.R(-1323940314);
                    int buttonHash = composer.P;
                    i0_2 buttonLocalMap = composer.n();
                    V.a_2 buttonContent = O_2.f(buttonModifier);
                    composer.U();
                    if(composer.O_3) {
                        composer.m(element);
                    }
                    else {
                        composer.f0();
                    }

                    N.p_2.K(composer, setPolicyFunc, mt3);
                    N.p_2.K(composer, setDensityFunc, buttonLocalMap);
                    if(composer.O_3 || !a3.h_2.a(composer.H(), buttonHash)) {
                        B.v_2.z(buttonHash, composer, buttonHash, setHashFunc);
                    }

                    B.v_2.B(composer, buttonContent, composer, 0, 2058660585);
                    long buttonTextSize = a.a_2.G(14);
                    G0.k_2 buttonWeight = G0.k_2.i;
                    // description is passed with the same titleColor as label, at size 14 and
                    // weight G0.k_2.i.
                    d0_2.b(this.description, null, titleColor, buttonTextSize, buttonWeight, 0, null, null, 0, 0, false, 0, 0, null, composer, 0x30D80, 0x1FFD2);
                    // These three calls follow the three nested blocks begun for the column, the
                    // row and the box. Their count has to stay in step with those blocks.
                    B.v_2.C(composer, false, true, false, false);
                    B.v_2.C(composer, false, true, false, false);
                    B.v_2.C(composer, false, true, false, false);
                }

                return unit;
            }
            default: {
                N.o_2 composer = (N.o_2)arg1;
                ((Number)arg2).intValue();
                // The int flag is read but ignored, and N.p_2.L(1) is passed in its place.
                ItemRowKt.showItemRow(this.label, this.description, this.initialValue, this.onValueChange, this.interactionSource, composer, N.p_2.L(1));
                return unit;
            }
        }
    }

    public final String label;
    /**
     * This value only seeds the holder on the first pass, and is passed unchanged to showItemRow
     * in the default branch.
     */
    public final int initialValue;
    public final ContentCallback onValueChange;
    public final ActionCallback interactionSource;
    public final String description;
}
