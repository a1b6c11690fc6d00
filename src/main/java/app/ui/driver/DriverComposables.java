/*
 * Draws the driver-selection pieces: a screen wrapper that passes its texts, state and action
 * slots to CardContainer, a bordered field, a selectable chip, and a card for one Driver.
 * DriverScreen, LabeledField and ChipButton first build a bitmask from $changed and call M()
 * instead of drawing when the masked bits match a fixed pattern and z() is true. Otherwise they
 * emit their layout nodes. All four end by storing a restart object in scope.d when t() returns a
 * scope.
 */
package app.ui.driver;

import D.M_2;

import L.d0_2;

import N.A0_2;
import N.T_2;
import N.i0_2;
import N.o0_2;

import androidx.compose.foundation.layout.FillElement;

import app.callbacks.ContentCallback;
import app.state.ScanState;
import app.ui.theme.AppColors;
import app.ui.theme.CardContainer;

import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.network.DeviceType;

import s0.O_2;

public abstract class DriverComposables {
    public static final G.d_2 FIELD_SHAPE = G.e_2.b(8);
    public static final G.d_2 LARGE_SHAPE = G.e_2.b(14);
    public static final G.d_2 CARD_SHAPE = G.e_2.b(10);

    public static final void DriverScreen(ScanState state, String title, String subtitle, String errorText,
            String helperText, String hint, String mode, ComposableSlot primaryAction,
            ComposableSlot secondaryAction, ContentCallback onStart, N.o_2 $composer, int $changed) {
        a3.h_2.e(state, "state");
        $composer.S(1118360317);
        // Skip when none of the parameters changed
        if ((($changed | ($composer.f(state) ? 4 : 2) | ($composer.f(title) ? 32 : 16)
                | ($composer.f(subtitle) ? 256 : 128) | ($composer.f(errorText) ? 2048 : 1024)
                | ($composer.f(helperText) ? 16384 : 8192) | ($composer.f(hint) ? 131072 : 65536)
                | ($composer.f(mode) ? 1048576 : 524288)
                | ($composer.h(primaryAction) ? 8388608 : 4194304)
                | ($composer.h(secondaryAction) ? 67108864 : 33554432)
                | ($composer.h(onStart) ? 536870912 : 268435456)) & 0x5b6db6db) == 306783378 && $composer.z()) {
            $composer.M();
        } else {
            // The content object receives the ten values in a different order from the restart
            // object below; they go to two different DriverScreenLambda constructors, so keep each
            // argument list as it is.
            CardContainer.show(V.f_2.b($composer, -1664683283, new DriverScreenLambda(title, state, mode, onStart,
                    subtitle, errorText, primaryAction, helperText, hint, secondaryAction)), $composer, 6);
        }
        // Register the restart lambda for recomposition
        o0_2 scope = $composer.t();
        if (scope != null) {
            // The restart object carries the incoming $changed, not the mask computed above.
            scope.d = new DriverScreenLambda(state, title, subtitle, errorText, helperText, hint, mode,
                    primaryAction, secondaryAction, onStart, $changed);
        }
    }

    public static final void LabeledField(String label, Z2.c_2 onClick, String subtitle, Z.l_2 content,
            N.o_2 $composer, int $changed) {
        Integer zero = 0;
        $composer.S(-77163864);
        int $dirty;
        // A field already set in $changed is kept as is; only zero fields are filled from the
        // composer checks: 4 or 2 for label, 32 or 16 for onClick, and so on in 3-bit steps.
        if (($changed & 0xe) == 0) {
            $dirty = ($composer.f(label) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 0x70) == 0) {
            $dirty |= $composer.h(onClick) ? 32 : 16;
        }
        if (($changed & 0x380) == 0) {
            $dirty |= $composer.f(subtitle) ? 256 : 128;
        }
        if (($changed & 0x1c00) == 0) {
            $dirty |= $composer.f(content) ? 2048 : 1024;
        }
        // 0x16db keeps bit 0 and the outer two bits of each 3-bit field; 1170 needs bits 1, 4, 7
        // and 10 set and the rest clear, which the 2, 16, 128 and 1024 values give. If f(label) is
        // true, it adds 4, which masks to 0 and leaves bit 1 clear, so the body is drawn.
        if (($dirty & 0x16db) == 1170 && $composer.z()) {
            $composer.M();
        } else {
            G.d_2 shape = DriverComposables.FIELD_SHAPE;
            // The box modifier starts from the caller's content modifier, then applies FIELD_SHAPE
            // and a width-1 border in AppColors.BORDER, with the 12, 4 call last.
            Z.l_2 boxModifier = androidx.compose.foundation.layout.a_2.b(e0.e_2.h(android.support.v4.media.session.a_2.s(content,
                    shape), 1, AppColors.BORDER, shape), 12, 4);
            $composer.R(733328855);
            s0.B_2 boxPolicy = B.l_2.b(Z.a_2.e, $composer);
            $composer.R(-1323940314);
            int boxKeyHash = $composer.P;
            i0_2 boxLocals = $composer.n();
            u0.g_2.c.getClass();
            u0.k_2 nodeFactory = u0.f_2.b;
            V.a_2 boxContent = O_2.f(boxModifier);
            $composer.U();
            if ($composer.O_3) {
                $composer.m(nodeFactory);
            } else {
                $composer.f0();
            }
            u0.e_2 setPolicy = u0.f_2.e;
            N.p_2.K($composer, setPolicy, boxPolicy);
            u0.e_2 setLocals = u0.f_2.d;
            N.p_2.K($composer, setLocals, boxLocals);
            u0.e_2 setKeyHash = u0.f_2.f;
            if ($composer.O_3 || !a3.h_2.a($composer.H(), boxKeyHash)) {
                B.v_2.z(boxKeyHash, $composer, boxKeyHash, setKeyHash);
            }
            B.v_2.B($composer, boxContent, $composer, zero, 2058660585);
            Z.c_2 centerVertically = Z.a_2.j;
            FillElement fillWidth = androidx.compose.foundation.layout.b_2.a;
            $composer.R(693286680);
            s0.B_2 rowPolicy = B.E_2.a(B.g_2.a, centerVertically, $composer);
            $composer.R(-1323940314);
            int rowKeyHash = $composer.P;
            i0_2 rowLocals = $composer.n();
            // The row reuses nodeFactory, setPolicy, setLocals and setKeyHash from the box setup
            // above.
            V.a_2 rowContent = O_2.f(fillWidth);
            $composer.U();
            if ($composer.O_3) {
                $composer.m(nodeFactory);
            } else {
                $composer.f0();
            }
            N.p_2.K($composer, setPolicy, rowPolicy);
            N.p_2.K($composer, setLocals, rowLocals);
            if ($composer.O_3 || !a3.h_2.a($composer.H(), rowKeyHash)) {
                B.v_2.z(rowKeyHash, $composer, rowKeyHash, setKeyHash);
            }
            rowContent.h(new A0_2($composer), $composer, zero);
            $composer.R(2058660585);
            Z.l_2 fieldModifier = androidx.compose.foundation.layout.a_2.c(B.v_2.H(), 0.0F, 6, 1);
            $composer.R(1865030421);
            int subtitleBits = $dirty & 0x380;
            int labelBits = $dirty & 0xe;
            // firstCallback is rebuilt when the subtitle, label or onClick field holds its upper
            // value (256, 4 or 32), or when the slot equals empty. For example, subtitleBits of
            // 256 alone forces a new B.x_2.
            int firstChanged = (subtitleBits == 256 ? 1 : 0) | (labelBits == 4 ? 1 : 0)
                    | (($dirty & 0x70) == 32 ? 1 : 0);
            Object firstRemembered = $composer.H();
            T_2 empty = N.k_2.a;
            if (firstChanged != 0 || firstRemembered == empty) {
                firstRemembered = new B.x_2(subtitle, label, onClick, 10);
                $composer.c0(firstRemembered);
            }
            Z2.c_2 firstCallback = (Z2.c_2) firstRemembered;
            $composer.r(false);
            $composer.R(1865069480);
            // secondCallback depends only on the subtitle and label fields, so an onClick field of
            // 32 alone keeps the stored M_2.
            int secondChanged = (subtitleBits == 256 ? 1 : 0) | (labelBits == 4 ? 1 : 0);
            Object secondRemembered = $composer.H();
            if (secondChanged != 0 || secondRemembered == empty) {
                secondRemembered = new M_2(subtitle, 13, label);
                $composer.c0(secondRemembered);
            }
            Z2.c_2 secondCallback = (Z2.c_2) secondRemembered;
            $composer.r(false);
            Q0.l_2.a(firstCallback, fieldModifier, secondCallback, $composer, 0);
            B.v_2.C($composer, false, true, false, false);
            B.v_2.C($composer, false, true, false, false);
        }
        o0_2 scope = $composer.t();
        if (scope != null) {
            // Restart passes the original $changed together with label, onClick, subtitle and the
            // content modifier to L.q_2.
            scope.d = new L.q_2(label, onClick, subtitle, content, $changed, 2);
        }
    }

    public static final void ChipButton(String label, boolean selected, boolean enabled, Z2.a_2 onClick,
            N.o_2 $composer, int $changed, int $default) {
        $composer.S(1511550388);
        int $dirty;
        if (($changed & 0xe) == 0) {
            $dirty = ($composer.f(label) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 0x70) == 0) {
            $dirty |= $composer.g(selected) ? 32 : 16;
        }
        // "enabled" falls back to its default value when flagged in $default
        int enabledDefault = $default & 4;
        if (enabledDefault != 0) {
            // A defaulted enabled writes 0x180 (bits 7 and 8). Under mask 0x16db only bit 7
            // survives, the same as the 128 a false check gives, so defaulting does not block the
            // skip test.
            $dirty |= 0x180;
        } else if (($changed & 0x380) == 0) {
            $dirty |= $composer.g(enabled) ? 256 : 128;
        }
        if (($changed & 0x1c00) == 0) {
            $dirty |= $composer.h(onClick) ? 2048 : 1024;
        }
        if (($dirty & 0x16db) == 1170 && $composer.z()) {
            $composer.M();
        } else {
            // The default is applied only on the drawing path, after the skip test; $default 4
            // with enabled passed as false still draws as enabled.
            if (enabledDefault != 0) {
                enabled = true;
            }
            // SELECTED_BACKGROUND needs both selected and enabled; a selected but disabled chip
            // uses CARD_BACKGROUND.
            long background = selected && enabled ? AppColors.SELECTED_BACKGROUND : AppColors.CARD_BACKGROUND;
            float cornerRadius = 8;
            G.d_2 shape = G.e_2.b(cornerRadius);
            Z.l_2 base = Z.i_2.a;
            // Only unselected chips get the border; selected ones chain base unchanged.
            Z.l_2 chipModifier = androidx.compose.foundation.layout.a_2.b(androidx.compose.foundation.a_2.c(androidx.compose.foundation.a_2.a(android.support.v4.media.session.a_2.s(base,
                    shape).a(!selected ? e0.e_2.h(base, 1, AppColors.BORDER, G.e_2.b(cornerRadius)) : base), background,
                    f0.B_2.a), enabled, onClick, 6), 16, 10);
            $composer.R(733328855);
            s0.B_2 boxPolicy = B.l_2.b(Z.a_2.e, $composer);
            $composer.R(-1323940314);
            int boxKeyHash = $composer.P;
            i0_2 boxLocals = $composer.n();
            u0.g_2.c.getClass();
            u0.k_2 nodeFactory = u0.f_2.b;
            V.a_2 boxContent = O_2.f(chipModifier);
            $composer.U();
            if ($composer.O_3) {
                $composer.m(nodeFactory);
            } else {
                $composer.f0();
            }
            N.p_2.K($composer, u0.f_2.e, boxPolicy);
            N.p_2.K($composer, u0.f_2.d, boxLocals);
            u0.e_2 setKeyHash = u0.f_2.f;
            if ($composer.O_3 || !a3.h_2.a($composer.H(), boxKeyHash)) {
                B.v_2.z(boxKeyHash, $composer, boxKeyHash, setKeyHash);
            }
            boxContent.h(new A0_2($composer), $composer, 0);
            $composer.R(2058660585);
            // Text colour depends on enabled alone, and the label's 3 bits of $dirty are passed on
            // alongside the fixed flags.
            d0_2.b(label, null, enabled ? AppColors.TEXT_PRIMARY : AppColors.TEXT_DISABLED, a.a_2.G(14), G0.k_2.i,
                    0L, null, null, 0L, 0, false, 0, 0, null, $composer, $dirty & 0xe | 0x30c00, 131026);
            B.v_2.C($composer, false, true, false, false);
        }
        o0_2 scope = $composer.t();
        if (scope != null) {
            scope.d = new ChipButtonRestart(label, selected, enabled, onClick, $changed, $default);
        }
    }

    /**
     * Unlike the composables above, DriverCard has no skip test and rebuilds its column on every
     * call.
     */
    public static final void DriverCard(Driver driver, E.f_2 onClick, N.o_2 $composer, int $changed) {
        $composer.S(-1432338851);
        Z.l_2 fillWidth = androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.b_2.a, 0.0F, 0.0F, 8,
                7);
        G.d_2 shape = CARD_SHAPE;
        Z.l_2 cardModifier = androidx.compose.foundation.layout.a_2.b(androidx.compose.foundation.a_2.c(e0.e_2.h(androidx.compose.foundation.a_2.a(android.support.v4.media.session.a_2.s(fillWidth,
                shape), AppColors.CARD_BACKGROUND, f0.B_2.a), 1, AppColors.BORDER, shape), false, onClick, 7), 12, 10);
        $composer.R(-483455358);
        B.a_2 arrangement = B.g_2.a;
        s0.B_2 columnPolicy = B.p_2.a(Z.a_2.l, $composer);
        $composer.R(-1323940314);
        int columnKeyHash = $composer.P;
        i0_2 columnLocals = $composer.n();
        u0.g_2.c.getClass();
        u0.k_2 nodeFactory = u0.f_2.b;
        V.a_2 columnContent = O_2.f(cardModifier);
        $composer.U();
        if ($composer.O_3) {
            $composer.m(nodeFactory);
        } else {
            $composer.f0();
        }
        N.p_2.K($composer, u0.f_2.e, columnPolicy);
        N.p_2.K($composer, u0.f_2.d, columnLocals);
        u0.e_2 setKeyHash = u0.f_2.f;
        if ($composer.O_3 || !a3.h_2.a($composer.H(), columnKeyHash)) {
            B.v_2.z(columnKeyHash, $composer, columnKeyHash, setKeyHash);
        }
        columnContent.h(new A0_2($composer), $composer, 0);
        $composer.R(2058660585);
        // Fall back to the IP address when the driver has no label
        String label = driver.getLabel();
        if (label == null) {
            label = driver.getStringIpAddress();
        }
        a3.h_2.b(label);
        d0_2.b(label, null, AppColors.TEXT_PRIMARY, a.a_2.G(14), G0.k_2.i, 0L, null, null, 0L, 0, false, 0, 0, null,
                $composer, 200064, 131026);
        StringBuilder builder = new StringBuilder();
        DeviceType driverType = driver.getDriverType();
        String typeName;
        // A null driver type maps to -1 and, like any value outside cases 1 to 6, yields the
        // default name.
        switch (driverType == null ? -1
                : DriverTypeMappings.$SwitchMap$pl$pxm$px272$network$DeviceType[driverType.ordinal()]) {
            case 1:
                typeName = "PX340";
                break;
            case 2:
                typeName = "PX345";
                break;
            case 3:
                typeName = "PX710 Master";
                break;
            case 4:
                typeName = "PX340+";
                break;
            case 5:
                typeName = "PX345+";
                break;
            case 6:
                typeName = "PX710 Master+";
                break;
            default:
                typeName = "ExampleCo";
                break;
        }
        // Joins the type name, a middle dot and the IP address; the second mapped case, for
        // example, gives "PX345 · " followed by the address.
        String details = builder.append(typeName).append(" \u00b7 ").append(driver.getStringIpAddress()).toString();
        long secondaryColor = AppColors.TEXT_SECONDARY;
        long fontSize = a.a_2.G(12);
        // The details line uses TEXT_SECONDARY at size 12 from a.a_2.G, below the label.
        d0_2.b(details, androidx.compose.foundation.layout.a_2.d(Z.i_2.a, 0.0F, 2, 0.0F, 13), secondaryColor, fontSize,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, $composer, 3504, 131056);
        $composer.r(false);
        $composer.r(true);
        $composer.r(false);
        $composer.r(false);
        o0_2 scope = $composer.t();
        if (scope != null) {
            // Restart stores $changed, 4, the driver and onClick in N.u_2.
            scope.d = new N.u_2($changed, 4, driver, onClick);
        }
    }
}
