/*
 * Composable-style screens for drivers: a themed list wrapper, an expandable driver card, a
 * labelled value row and a title block with subtitle. Each function works through the given
 * composer in a fixed sequence: it opens a nested block, passes its layout policy, locals and
 * hash, emits text, closes the block, and finally gives the scope from composer.t() an object that
 * holds its own arguments. DriverCard keeps an expanded flag across passes. The flag drives the
 * arrow glyph and the visibility given to an animated section that shows more driver detail.
 */
package app.ui.driver;

import L.N_2;
import L.d0_2;

import N.A0_2;
import N.T_2;
import N.X_2;
import N.i0_2;
import N.o0_2;

import androidx.compose.foundation.layout.FillElement;

import app.remote.DriverActionCallback;

import java.util.List;

import pl.solnolix.px272.definitions.Driver;

import s0.O_2;

import theme.ThemeColors;
import theme.ThemeKt;

import app.fling.S_2;
import app.fling.n0_2;
import pl.solnolix.px272.R;

public abstract class DriverScreens {

    /**
     * gapSmall is passed through a_2.s for the busy badge and gapLarge for the card itself, both
     * as G.e_2.b values.
     */
    public static final G.d_2 gapSmall = G.e_2.b(4);
    public static final G.d_2 gapLarge = G.e_2.b(10);

    /**
     * Wraps a DriverListScreen built from all five arguments in ThemeKt.AppTheme. The list content
     * itself is laid out by DriverListScreen.
     */
    public static final void DriverList(
            final List drivers,
            final String title,
            final String emptyMessage,
            final DriverActionCallback onEdit,
            final DriverActionCallback onDelete,
            N.o_2 composer,
            final int i) {
        a3.h_2.e(drivers, "drivers");
        composer.S(-324582407);
        ThemeKt.AppTheme(V.f_2.b(composer, 1699525129, new DriverListScreen(drivers, title, emptyMessage, onEdit, onDelete)), composer, 6);
        // When composer.t() returns a non-null scope, its d field gets a DriverListScreen that
        // holds the same arguments plus i. A null scope leaves nothing stored.
        o0_2 scope = composer.t();
        if (scope != null) {
            scope.d = new DriverListScreen(drivers, title, emptyMessage, onEdit, onDelete, i);
        }
    }

    /**
     * onClick and onLongClick go to the whole card. The expand arrow has its own toggle, kept
     * separate from these.
     */
    public static final void DriverCard(
            final Driver driver,
            final E.f_2 onLongClick,
            final Z2.a_2 onClick,
            N.o_2 composer,
            final int i) {
        String hostText;
        composer.S(-1836110571);
        composer.R(1932113485);
        // The expanded flag starts as Boolean.FALSE and is created only when composer.H() returns
        // the N.k_2.a marker, so a card starts collapsed and keeps its state on later passes.
        Object remembered = composer.H();
        T_2 itemListEndSpacing = N.k_2.a;
        if (remembered == itemListEndSpacing) {
            remembered = N.p_2.C(Boolean.FALSE, T_2.i);
            composer.c0(remembered);
        }
        X_2 expanded = (X_2) remembered;
        composer.r(false);
        // A remote-login driver with a null or empty IP falls back to getRemoteHostLabel(), and to
        // "" if that is null as well. A remote driver with an IP shows the IP. A non-remote driver
        // always shows getStringIpAddress(), even when it is null.
        boolean isProxy = driver.isRemoteLoginDriver();
        if (isProxy) {
            String ip = driver.getStringIpAddress();
            if (ip == null || ip.length() == 0) {
                hostText = driver.getRemoteHostLabel();
                if (hostText == null) {
                    hostText = "";
                }
            } else {
                hostText = driver.getStringIpAddress();
            }
        } else {
            hostText = driver.getStringIpAddress();
        }
        Z.i_2 modifier = Z.i_2.a;
        FillElement fillWidth = androidx.compose.foundation.layout.b_2.a;
        Z.l_2 padded = androidx.compose.foundation.layout.a_2.d(fillWidth, 0.0f, 0.0f, 8, 7);
        Z.l_2 clipped = android.support.v4.media.session.a_2.s(padded, gapLarge);
        long cardColor = ThemeColors.surface;
        d1.m_2 rectShape = f0.B_2.a;
        Z.l_2 background = androidx.compose.foundation.a_2.a(clipped, cardColor, rectShape);
        // Both handlers go into one androidx.compose.foundation.b_2, which is added to the filled,
        // clipped chain before padding 14 is applied.
        androidx.compose.foundation.b_2 clickable = new androidx.compose.foundation.b_2(onClick, onLongClick);
        Z.l_2 cardModifier = androidx.compose.foundation.layout.a_2.a(background.a(new Z.g_2(clickable)), 14);
        composer.R(-483455358);
        B.a_2 verticalArrangement = B.g_2.a;
        Z.b_2 vb = Z.a_2.l;
        s0.B_2 cb = B.p_2.a(vb, composer);

        composer.R(-1323940314);
        int hash = composer.P;
        i0_2 localMap = composer.n();
        u0.g_2.c.getClass();
        u0.k_2 element = u0.f_2.b;
        V.a_2 content = O_2.f(cardModifier);
        composer.U();
        if (composer.O_3) {
            composer.m(element);
        } else {
            composer.f0();
        }
        u0.e_2 setPolicyFunc = u0.f_2.e;
        N.p_2.K(composer, setPolicyFunc, cb);
        u0.e_2 setDensityFunc = u0.f_2.d;
        N.p_2.K(composer, setDensityFunc, localMap);
        u0.e_2 setHashFunc = u0.f_2.f;
        if (composer.O_3 || !a3.h_2.a(composer.H(), hash)) {
            B.v_2.z(hash, composer, hash, setHashFunc);
        }
        B.v_2.B(composer, content, composer, 0, 2058660585);
        Z.c_2 centerVertical = Z.a_2.j;
        composer.R(693286680);
        verticalArrangement = B.g_2.a;
        // The row uses centerVertical for cross alignment and puts the text column, the optional
        // badge, the optional icon and the arrow side by side.
        s0.B_2 hb = B.E_2.a(verticalArrangement, centerVertical, composer);

        composer.R(-1323940314);
        int rowHash = composer.P;
        i0_2 rowLocalMap = composer.n();
        V.a_2 rowContent = O_2.f(fillWidth);
        composer.U();
        if (composer.O_3) {
            composer.m(element);
        } else {
            composer.f0();
        }
        N.p_2.K(composer, setPolicyFunc, hb);
        N.p_2.K(composer, setDensityFunc, rowLocalMap);
        if (composer.O_3 || !a3.h_2.a(composer.H(), rowHash)) {
            B.v_2.z(rowHash, composer, rowHash, setHashFunc);
        }
        // This row passes an A0_2 around the composer to h and opens its block with R(2058660585).
        // The column and badge blocks use B.v_2.B for the same step instead.
        rowContent.h(new A0_2(composer), composer, 0);
        composer.R(2058660585);
        Z.l_2 width = B.v_2.H();
        composer.R(-483455358);
        s0.B_2 verticalPolicy = B.p_2.a(vb, composer);

        composer.R(-1323940314);
        int columnHash = composer.P;
        i0_2 columnLocalMap = composer.n();
        V.a_2 columnContent = O_2.f(width);
        composer.U();
        if (composer.O_3) {
            composer.m(element);
        } else {
            composer.f0();
        }
        N.p_2.K(composer, setPolicyFunc, verticalPolicy);
        N.p_2.K(composer, setDensityFunc, columnLocalMap);
        if (composer.O_3 || !a3.h_2.a(composer.H(), columnHash)) {
            B.v_2.z(columnHash, composer, columnHash, setHashFunc);
        }
        B.v_2.B(composer, columnContent, composer, 0, 2058660585);
        // getLabel() is checked with a3.h_2.d under the name "getLabel(...)" before it is passed
        // at size 15.
        String label = driver.getLabel();
        a3.h_2.d(label, "getLabel(...)");
        d0_2.b(label, null, ThemeColors.textPrimary, a.a_2.G(15), G0.k_2.i, 0, null, null, 0, 0, false, 0, 0, null, composer, 0x30D80, 0x1FFD2);
        long secondaryColor = ThemeColors.textSecondary;
        long hostSize = a.a_2.G(13);
        // The host line sits 2 below the label and uses the secondary color at size 13.
        Z.l_2 hostModifier = androidx.compose.foundation.layout.a_2.d(modifier, 0.0f, 2, 0.0f, 13);
        a3.h_2.b(hostText);
        d0_2.b(hostText, hostModifier, secondaryColor, hostSize, null, 0, null, null, 0, 0, false, 0, 0, null, composer, 0xDB0, 0x1FFF0);
        B.v_2.C(composer, false, true, false, false);
        // The badge block sits between R(-830460654) and r(false), and both run whether or not the
        // driver is busy. Busy and idle cards therefore enter and leave that block the same way.
        composer.R(-830460654);
        if (driver.isBusy()) {
            Z.l_2 badgeBackground = androidx.compose.foundation.a_2.a(
                    android.support.v4.media.session.a_2.s(modifier, gapSmall),
                    ThemeColors.busyBackground, rectShape
            );
            Z.l_2 badgeModifier = androidx.compose.foundation.layout.a_2.b(
                    badgeBackground, 6, 2
            );
            composer.R(733328855);
            s0.B_2 fb = B.l_2.b(Z.a_2.e, composer);
            composer.R(-1323940314);
            int badgeHash = composer.P;
            i0_2 badgeLocalMap = composer.n();
            V.a_2 badgeContent = O_2.f(badgeModifier);
            composer.U();
            if (composer.O_3) {
                composer.m(element);
            } else {
                composer.f0();
            }
            N.p_2.K(composer, setPolicyFunc, fb);
            N.p_2.K(composer, setDensityFunc, badgeLocalMap);
            if (composer.O_3 || !a3.h_2.a(composer.H(), badgeHash)) {
                B.v_2.z(badgeHash, composer, badgeHash, setHashFunc);
            }
            B.v_2.B(composer, badgeContent, composer, 0, 2058660585);
            // The badge string is fixed and is passed with busyText at size 10.
            d0_2.b(
                "ZAJĘTY", null, ThemeColors.busyText, a.a_2.G(10), G0.k_2.i, 0, null, null, 0, 0, false, 0, 0, null, composer, 0x30D86, 0x1FFD2
            );
            B.v_2.C(composer, false, true, false, false);
        }
        composer.r(false);
        composer.R(-830446715);
        // The remote icon appears only for remote-login drivers. Its R/r pair is unconditional for
        // the same reason as the badge block.
        if (isProxy) {
            e0.e_2.c(
                e0.g_2.J(R.drawable.ic_remote_driver, composer),
                androidx.compose.foundation.layout.b_2.e(
                    androidx.compose.foundation.layout.a_2.d(modifier, 12, 0.0f, 0.0f, 14),
                    28
                ),
                composer,
                0x1B8
            );
        }
        composer.r(false);
        boolean isExpanded = ((Boolean) expanded.getValue()).booleanValue();
        // The glyph follows the flag: "⌃" when expanded and "⌄" when collapsed.
        String icon = isExpanded ? "⌃" : "⌄";
        long arrowSize = a.a_2.G(20);
        Z.l_2 arrowBase = android.support.v4.media.session.a_2.s(
                androidx.compose.foundation.layout.a_2.d(modifier, 12, 0.0f, 0.0f, 14), G.e_2.a()
        );
        composer.R(-830426847);
        // The toggle C.m_2 around expanded is created once and reused, so clicking the arrow
        // updates the same flag that the glyph and the animated section read.
        Object toggle = composer.H();
        if (toggle == itemListEndSpacing) {
            toggle = new C.m_2(expanded, 3);
            composer.c0(toggle);
        }
        Z2.a_2 onToggle = (Z2.a_2) toggle;
        composer.r(false);
        Z.l_2 arrowModifier = androidx.compose.foundation.layout.a_2.a(
                androidx.compose.foundation.a_2.c(
                        arrowBase, false, onToggle, 7
                ),
                6
        );
        d0_2.b(
            icon, arrowModifier, secondaryColor, arrowSize, null, 0, null, null, 0, 0, false, 0, 0, null, composer, 0xD80, 0x1FFF0
        );
        B.v_2.C(composer, false, true, false, false);
        // visible is read from the same flag after the toggle is wired, so the animated section
        // opens and closes with the arrow.
        boolean visible = ((Boolean) expanded.getValue()).booleanValue();
        // The enter transition joins w.o_2.a() with a size change built from spec1. The exit
        // transition joins the fade from anim2 with spec2. The two specs differ in their w.f_2
        // second argument (5 and 6).
        w.t_2 enter = w.o_2.a();
        Object key1 = n0_2.a;
        long totalDur1 = c3.a_2.c(1, 1);
        S_2 anim1 = x.c_2.l(1, new N0.j(totalDur1));
        Z.c_2 align1 = Z.a_2.k;
        Z.d_2 target1 = align1.equals(Z.a_2.i) ? Z.a_2.f : (align1.equals(align1) ? Z.a_2.h : Z.a_2.g);
        w.f_2 strategy1 = new w.f_2(1, 5);
        w.k_2 spec1 = new w.k_2(target1, strategy1, anim1);
        w.C_2 data1 = new w.C_2(null, spec1, null, 59);
        w.t_2 expandTransition = enter.a(new w.t_2(data1));

        S_2 anim2 = x.c_2.l(5, null);
        w.v_2 fade = new w.v_2(anim2);
        w.C_2 data2 = new w.C_2(fade, null, null, 62);
        w.u_2 fadeTransition = new w.u_2(data2);

        Object key2 = n0_2.a;
        long totalDur2 = c3.a_2.c(1, 1);
        S_2 anim3 = x.c_2.l(1, new N0.j(totalDur2));
        Z.c_2 align2 = Z.a_2.k;
        Z.d_2 target2 = align2.equals(Z.a_2.i) ? Z.a_2.f : (align2.equals(align2) ? Z.a_2.h : Z.a_2.g);
        w.f_2 strategy2 = new w.f_2(1, 6);
        w.k_2 spec2 = new w.k_2(target2, strategy2, anim3);
        w.C_2 data3 = new w.C_2(null, spec2, null, 59);
        w.u_2 collapseTransition =
                fadeTransition.a(new w.u_2(data3));

        // Children come from an N_2 holding isProxy and driver, so the expanded detail can differ
        // for remote drivers.
        androidx.compose.animation.a_2.b(
                visible,
                null,
                expandTransition,
                collapseTransition,
                null,
                V.f_2.b(composer, 1253717731, new N_2(isProxy, driver, 1)),
                composer,
                0x186C06
        );
        composer.r(false);
        composer.r(true);
        composer.r(false);
        composer.r(false);
        o0_2 scope = composer.t();
        if (scope != null) {
            // The scope gets a D.N_2 that holds the driver, both handlers and i, with 4 as its
            // last argument.
            scope.d = new D.N_2(driver, onLongClick, onClick, i, 4);
        }
    }

    /**
     * value may be null: it is then shown as "-", while label is passed as is.
     */
    public static final void InfoRow(final String label, final String value, N.o_2 composer, final int i) {
        composer.S(-494512454);
        int dirty;
        // Bits 0xE describe label and bits 0x70 describe value. Each is filled only when i left it
        // at zero: 4 or 2 for label, 32 or 16 for value, depending on composer.f.
        if ((i & 0xE) == 0) {
            dirty = i | (composer.f(label) ? 4 : 2);
        } else {
            dirty = i;
        }
        if ((i & 0x70) == 0) {
            dirty |= composer.f(value) ? 32 : 16;
        }
        // The mask 0x5B needs bits 2 and 16 set and bits 1, 8 and 64 clear. With i = 0 and both f
        // calls false, dirty is 2 | 16 = 0x12, and the body is skipped if composer.z() is true. If
        // label changed, dirty is 4 | 16, masked to 0x10, so the body is rebuilt.
        if ((dirty & 0x5B) == 0x12 && composer.z()) {
            composer.M();
        } else {
            Z.i_2 modifier = Z.i_2.a;
            Z.l_2 m = androidx.compose.foundation.layout.a_2.d(modifier, 0.0f, 10, 0.0f, 13);
            composer.R(-483455358);
            B.a_2 verticalArrangement = B.g_2.a;
            Z.b_2 vb = Z.a_2.l;
            s0.B_2 cb = B.p_2.a(vb, composer);

            composer.R(-1323940314);
            int hash = composer.P;
            i0_2 localMap = composer.n();
            u0.g_2.c.getClass();
            u0.k_2 element = u0.f_2.b;
            V.a_2 content = O_2.f(m);
            composer.U();
            if (composer.O_3) {
                composer.m(element);
            } else {
                composer.f0();
            }
            u0.e_2 setPolicyFunc = u0.f_2.e;
            N.p_2.K(composer, setPolicyFunc, cb);
            u0.e_2 setDensityFunc = u0.f_2.d;
            N.p_2.K(composer, setDensityFunc, localMap);
            u0.e_2 setHashFunc = u0.f_2.f;
            if (composer.O_3 || !a3.h_2.a(composer.H(), hash)) {
                B.v_2.z(hash, composer, hash, setHashFunc);
            }
            content.h(new A0_2(composer), composer, 0);
            composer.R(2058660585);
            d0_2.b(
                label, null, ThemeColors.textMuted, a.a_2.G(12), null, 0, null, null, 0, 0, false, 0, 0, null, composer, (dirty & 0xE) | 0xD80, 0x1FFF2
            );
            d0_2.b(
                value == null ? "-" : value, androidx.compose.foundation.layout.a_2.d(modifier, 0.0f, 2, 0.0f, 13), ThemeColors.textValue, a.a_2.G(14), null, 0, null, null, 0, 0, false, 0, 0, null, composer, 0xDB0, 0x1FFF0
            );
            B.v_2.C(composer, false, true, false, false);
        }
        o0_2 scope = composer.t();
        if (scope != null) {
            // The stored LabelContent uses kind 0 here and kind 1 in TitleWithSubtitle. That one
            // class covers both functions.
            scope.d = new LabelContent(i, 0, label, value);
        }
    }

    public static final void TitleWithSubtitle(final String title, final String subtitle, N.o_2 composer, final int i) {
        composer.S(-7235741);
        int titleDirty;
        if ((i & 0xE) == 0) {
            titleDirty = i | (composer.f(title) ? 4 : 2);
        } else {
            titleDirty = i;
        }
        // The subtitle bits are tested on i, as for the title, and use the same 32/16 values.
        int dirty = (i & 0x70) == 0 ? titleDirty | (composer.f(subtitle) ? 32 : 16) : titleDirty;
        if ((dirty & 0x5B) == 0x12 && composer.z()) {
            composer.M();
        } else {
            Z.i_2 modifier = Z.i_2.a;
            // The outer box takes fillSize and Z.a_2.g alignment, and the inner column adds
            // padding 32 with Z.a_2.m alignment.
            FillElement fillSize = androidx.compose.foundation.layout.b_2.b;
            Z.d_2 hAlign = Z.a_2.g;
            composer.R(733328855);
            s0.B_2 primaryPolicy = B.l_2.b(hAlign, composer);

            composer.R(-1323940314);
            int primaryHash = composer.P;
            i0_2 localMap1 = composer.n();
            u0.g_2.c.getClass();
            u0.k_2 primaryElement = u0.f_2.b;
            V.a_2 kernelFun1 = O_2.f(fillSize);
            composer.U();
            if (composer.O_3) {
                composer.m(primaryElement);
            } else {
                composer.f0();
            }
            u0.e_2 setPolicyFunc = u0.f_2.e;
            N.p_2.K(composer, setPolicyFunc, primaryPolicy);
            u0.e_2 setDensityFunc = u0.f_2.d;
            N.p_2.K(composer, setDensityFunc, localMap1);
            u0.e_2 setHashFunc = u0.f_2.f;
            if (composer.O_3 || !a3.h_2.a(composer.H(), primaryHash)) {
                B.v_2.z(primaryHash, composer, primaryHash, setHashFunc);
            }
            B.v_2.B(composer, kernelFun1, composer, 0, 2058660585);

            composer.R(-483455358);
            Z.b_2 vAlign = Z.a_2.m;
            Z.l_2 sizedModifier = androidx.compose.foundation.layout.a_2.a(
                    modifier, 32
            );
            B.a_2 verticalArrangement = B.g_2.a;
            s0.B_2 primaryPolicy2 = B.p_2.a(vAlign, composer);

            composer.R(-1323940314);
            int contentHash = composer.P;
            i0_2 localMap2 = composer.n();
            V.a_2 kernelFun2 = O_2.f(sizedModifier);
            composer.U();
            if (composer.O_3) {
                composer.m(primaryElement);
            } else {
                composer.f0();
            }
            N.p_2.K(composer, setPolicyFunc, primaryPolicy2);
            N.p_2.K(composer, setDensityFunc, localMap2);
            if (composer.O_3 || !a3.h_2.a(composer.H(), contentHash)) {
                B.v_2.z(contentHash, composer, contentHash, setHashFunc);
            }
            B.v_2.B(composer, kernelFun2, composer, 0, 2058660585);
            d0_2.b(
                title,
                null,
                ThemeColors.textPrimary,
                a.a_2.G(16),
                G0.k_2.i,
                0,
                null,
                null,
                0,
                0,
                false,
                0,
                0,
                null,
                composer,
                (dirty & 0xE) | 0x30D80,
                0x1FFD2
            );
            // ((dirty >> 3) & 0xE) moves the subtitle bits down into the first slot. For example,
            // 32 becomes 4 and 16 becomes 2, matching how the title passes its own bits.
            d0_2.b(
                subtitle,
                androidx.compose.foundation.layout.a_2.d(modifier, 0.0f, 6, 0.0f, 13),
                ThemeColors.textMuted,
                a.a_2.G(13),
                null,
                0,
                null,
                null,
                0,
                0,
                false,
                0,
                0,
                null,
                composer,
                ((dirty >> 3) & 0xE) | 0xDB0,
                0x1FFF0
            );
            // Two closing calls pair with the box and the column opened above.
            B.v_2.C(composer, false, true, false, false);
            B.v_2.C(composer, false, true, false, false);
        }
        o0_2 scope = composer.t();
        if (scope != null) {
            scope.d = new LabelContent(i, 1, title, subtitle);
        }
    }
}
