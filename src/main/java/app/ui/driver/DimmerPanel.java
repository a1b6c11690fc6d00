/*
 * Holds every argument of the dimmer panel and, through i, either draws the panel or goes back
 * into DimmerPanelKt.showPanel. DimmerPanelKt.showPanel wraps a mode 0 instance to draw the
 * content, and stores a mode 1 instance with the same arguments whose i calls showPanel again.
 * Mode 2 first turns its two TorsaNexSaveTask values into ActionCallback objects and then calls
 * showPanel. Drawing keeps two level states, one per slider, kept in composer slots across runs.
 * The sliders, the header icon action and the "0x"/"1x" buttons all share these states and report
 * new values through the matching TorsaNexChangeCallback.
 */
package app.ui.driver;

import D.M_2;

import N.A0_2;
import N.T_2;
import N.a0_2;
import N.i0_2;

import androidx.compose.foundation.layout.FillElement;

import java.util.Arrays;

import s0.O_2;

import app.torsanex.TorsaNexChangeCallback;
import app.torsanex.TorsaNexSaveTask;
import app.ui.theme.ThemeColors;
import pl.solnolix.px272.R;

/**
 * Composable lambdas of the dimmer panel. Mode 0 draws the panel content, mode 1 restarts the panel,
 * mode 2 shows the panel with actions built from the save tasks.
 */
public final class DimmerPanel extends a3.i_2 implements Z2.e_2 {
    /**
     * Header text, drawn at size 18 in the first row next to the two icons.
     */
    public final String title;
    /**
     * Shown above the first slider, and only when showFirst is true.
     */
    public final String firstLabel;
    /**
     * Shown above the second slider, and only when showSecond is true.
     */
    public final String secondLabel;
    /**
     * Gates the first label, its percent text and its slider, and is also passed to
     * HeaderIconAction.
     */
    public final boolean showFirst;
    /**
     * Gates the second label, its multiplier text, its slider and the "0x"/"1x" button row, and is
     * also passed to HeaderIconAction.
     */
    public final boolean showSecond;
    /**
     * Starting level for the first state, read only while that slot is still empty; the slider
     * range is 0..255.
     */
    public final int firstValue;
    /**
     * Starting level for the second state, read only while that slot is still empty; the slider
     * range is 0..255.
     */
    public final int secondValue;
    /**
     * Used by the first slider's change handler and by HeaderIconAction.
     */
    public final TorsaNexChangeCallback firstCallback;
    /**
     * Used by the second slider's change handler, both LevelResetAction buttons and
     * HeaderIconAction.
     */
    public final TorsaNexChangeCallback secondCallback;
    /**
     * These hold ActionCallback in modes 0 and 1 and TorsaNexSaveTask in mode 2. The casts in i
     * rely on mode matching the constructor that was used.
     */
    public final Object firstAction;
    public final Object secondAction;
    /**
     * Selects the branch in i: 0 and 1 have their own cases, and any other value falls to the
     * default branch.
     */
    public final int mode;

    /**
     * Drawing form used by showPanel. The argument order puts secondAction before firstAction;
     * showPanel passes onClick2 and then onClick, so firstAction ends up holding onClick and
     * secondAction holding onClick2.
     */
    public DimmerPanel(int firstValue, int secondValue, boolean showFirst, String firstLabel, TorsaNexChangeCallback firstCallback, boolean showSecond, String secondLabel, TorsaNexChangeCallback secondCallback, String title, ActionCallback secondAction, ActionCallback firstAction) {
        super(2);
        this.mode = 0;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.showFirst = showFirst;
        this.firstLabel = firstLabel;
        this.firstCallback = firstCallback;
        this.showSecond = showSecond;
        this.secondLabel = secondLabel;
        this.secondCallback = secondCallback;
        this.title = title;
        this.secondAction = secondAction;
        this.firstAction = firstAction;
    }

    /**
     * Restart form: it stores firstAction = onClick and secondAction = onClick2 in the order
     * showPanel received them, so case 1 can pass them back unchanged.
     */
    public DimmerPanel(String title, String firstLabel, String secondLabel, boolean showFirst, boolean showSecond, int firstValue, int secondValue, TorsaNexChangeCallback firstCallback, TorsaNexChangeCallback secondCallback, ActionCallback firstAction, ActionCallback secondAction, int changed) {
        super(2);
        this.mode = 1;
        this.title = title;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.showFirst = showFirst;
        this.showSecond = showSecond;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    /**
     * mode is fixed at 2, so i always takes the default branch, which is the only branch that
     * casts the action fields back to TorsaNexSaveTask.
     */
    public DimmerPanel(String title, String firstLabel, String secondLabel, boolean showFirst, boolean showSecond, int firstValue, int secondValue, TorsaNexChangeCallback firstCallback, TorsaNexChangeCallback secondCallback, TorsaNexSaveTask firstTask, TorsaNexSaveTask secondTask) {
        super(2);
        this.mode = 2;
        this.title = title;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.showFirst = showFirst;
        this.showSecond = showSecond;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.firstAction = firstTask;
        this.secondAction = secondTask;
    }

    @Override
    public final Object i(Object composer, Object changed) {
        int mode = this.mode;
        O2.j unit = O2.j.a;
        Object secondAction = this.secondAction;
        Object firstAction = this.firstAction;
        switch (mode) {
            default: {
                N.o_2 slotComposer = (N.o_2) composer;
                int intValue = ((Number) changed).intValue();
                // The body is skipped only when the flags under mask 11 equal 2 and z() is true;
                // otherwise both ActionCallback objects are built fresh on every run.
                if ((intValue & 11) == 2 && slotComposer.z()) {
                    slotComposer.M();
                } else {
                    // firstTask becomes onClick with tag 9 and secondTask becomes onClick2 with
                    // tag 10. In the drawn panel, onClick is the direct click of the second icon,
                    // and onClick2 goes into HeaderIconAction on the first icon.
                    ActionCallback onClick = new ActionCallback(9, (TorsaNexSaveTask) firstAction);
                    ActionCallback onClick2 = new ActionCallback(10, (TorsaNexSaveTask) secondAction);

                    // The last argument is 0, so showPanel takes every dirty bit from its own
                    // comparisons and none from this caller.
                    DimmerPanelKt.showPanel(this.title, this.firstLabel, this.secondLabel, this.showFirst, this.showSecond, this.firstValue, this.secondValue, this.firstCallback, this.secondCallback, onClick, onClick2, slotComposer, 0);
                }
                return unit;
            }
            case 1: {
                N.o_2 restartComposer = (N.o_2) composer;
                ((Number) changed).intValue();
                // These casts hold because only the restart constructor sets mode 1, and it takes
                // ActionCallback arguments.
                ActionCallback onClick = (ActionCallback) firstAction;
                ActionCallback onClick2 = (ActionCallback) secondAction;
                // Case 1 has no skip test of its own; showPanel decides that, using the flags
                // produced by N.p_2.L(1).
                int restartChanged = N.p_2.L(1);
                DimmerPanelKt.showPanel(this.title, this.firstLabel, this.secondLabel, this.showFirst, this.showSecond, this.firstValue, this.secondValue, this.firstCallback, this.secondCallback, onClick, onClick2, restartComposer, restartChanged);

                return unit;
            }
            case 0: {
                N.o_2 panelComposer = (N.o_2) composer;
                int panelChanged = ((Number) changed).intValue();
                // The boxed 0 is passed as the flags argument to each B.v_2.B call and to the h
                // call of the button row.
                Integer noChanges = 0;
                if ((panelChanged & 11) == 2 && panelComposer.z()) {
                    panelComposer.M();
                } else {
                    panelComposer.R(-31867542);
                    // The object read by H() is kept across runs. Only when it is the N.k_2.a
                    // marker is a new state made from firstValue by N.p_2.A and stored with c0.
                    // Example: firstValue 128 on the first run gives a state of 128, and a later
                    // run with firstValue 200 still reads the stored state rather than 200.
                    Object firstState = panelComposer.H();
                    T_2 emptySlot = N.k_2.a;
                    if (firstState == emptySlot) {
                        firstState = N.p_2.A(this.firstValue);
                        panelComposer.c0(firstState);
                    }
                    a0_2 firstLevel = (a0_2) firstState;
                    panelComposer.r(false);
                    panelComposer.R(-31865015);
                    // Same pattern for the second level under its own R key, so secondValue is
                    // likewise read only on the first run of this slot.
                    Object secondState = panelComposer.H();
                    if (secondState == emptySlot) {
                        secondState = N.p_2.A(this.secondValue);
                        panelComposer.c0(secondState);
                    }
                    a0_2 secondLevel = (a0_2) secondState;
                    panelComposer.r(false);
                    // The panel modifiers are chained in this order: g(280, 340), then the
                    // panelPadding shape with the panel background, then a border of width 1 in
                    // borderColor with the same shape, then 18 of padding.
                    Z.l_2 sizeModifier = androidx.compose.foundation.layout.b_2.g(280, 340);
                    G.d_2 panelShape = DimmerPanelKt.panelPadding;
                    Z.l_2 backgroundModifier = androidx.compose.foundation.a_2.a(android.support.v4.media.session.a_2.s(sizeModifier, panelShape),
                            ThemeColors.panelBackground, f0.B_2.a);
                    // Also the border width of the "0x" and "1x" buttons.
                    float borderWidth = 1;
                    long borderColor = ThemeColors.borderColor;
                    Z.l_2 borderModifier = e0.e_2.h(backgroundModifier, borderWidth, borderColor, panelShape);
                    // Also reused as the second argument of each label modifier below.
                    float panelPaddingSize = 18;
                    Z.l_2 layoutModifier = androidx.compose.foundation.layout.a_2.a(borderModifier, panelPaddingSize);
                    // Action mapping: secondAction (onClick2 from showPanel) feeds
                    // HeaderIconAction on the first icon, and firstAction (onClick) is the direct
                    // click of the second icon.
                    ActionCallback headerAction = (ActionCallback) secondAction;
                    ActionCallback secondIconAction = (ActionCallback) firstAction;
                    panelComposer.R(-483455358);
                    B.a_2 topArrangement = B.g_2.a;
                    s0.B_2 columnPolicy = B.p_2.a(Z.a_2.l, panelComposer);
                    panelComposer.R(-1323940314);
                    int columnHash = panelComposer.P;
                    i0_2 columnLocals = panelComposer.n();
                    u0.g_2.c.getClass();
                    u0.k_2 nodeFactory = u0.f_2.b;
                    V.a_2 columnContent = O_2.f(layoutModifier);
                    // Node setup for the column. When O_3 is true, m(nodeFactory) is called,
                    // otherwise f0(). Then the policy and the locals are applied with N.p_2.K. The
                    // header row, the button row and both button boxes below repeat this same
                    // sequence.
                    panelComposer.U();
                    if (panelComposer.O_3) {
                        panelComposer.m(nodeFactory);
                    } else {
                        panelComposer.f0();
                    }
                    u0.e_2 setPolicy = u0.f_2.e;
                    N.p_2.K(panelComposer, setPolicy, columnPolicy);
                    u0.e_2 setLocals = u0.f_2.d;
                    N.p_2.K(panelComposer, setLocals, columnLocals);
                    u0.e_2 setHash = u0.f_2.f;
                    // The hash is written with B.v_2.z only on a build with O_3 set, or when the
                    // value from H() fails the a3.h_2.a check against columnHash read from P.
                    if (panelComposer.O_3 || !a3.h_2.a(panelComposer.H(), columnHash)) {
                        B.v_2.z(columnHash, panelComposer, columnHash, setHash);
                    }
                    B.v_2.B(panelComposer, columnContent, panelComposer, noChanges, 2058660585);
                    Z.c_2 centerVertical = Z.a_2.j;
                    FillElement fillModifier = androidx.compose.foundation.layout.b_2.a;
                    panelComposer.R(693286680);
                    // Header row: fillModifier for width, centerVertical for alignment, holding
                    // the title and the two icons.
                    s0.B_2 rowPolicy = B.E_2.a(B.g_2.a, centerVertical, panelComposer);
                    panelComposer.R(-1323940314);
                    int rowHash = panelComposer.P;
                    i0_2 rowLocals = panelComposer.n();
                    V.a_2 rowContent = O_2.f(fillModifier);
                    panelComposer.U();
                    if (panelComposer.O_3) {
                        panelComposer.m(nodeFactory);
                    } else {
                        panelComposer.f0();
                    }
                    N.p_2.K(panelComposer, setPolicy, rowPolicy);
                    N.p_2.K(panelComposer, setLocals, rowLocals);
                    if (panelComposer.O_3 || !a3.h_2.a(panelComposer.H(), rowHash)) {
                        B.v_2.z(rowHash, panelComposer, rowHash, setHash);
                    }
                    B.v_2.B(panelComposer, rowContent, panelComposer, noChanges, 2058660585);
                    long textColor = ThemeColors.textColor;
                    long titleSize = a.a_2.G(18);
                    G0.k_2 titleWeight = G0.k_2.j;
                    Z.l_2 titleModifier = B.v_2.H();
                    L.d0_2.b(this.title, titleModifier, textColor, titleSize, titleWeight, 0L, null, null, 0L, 0, false, 0, 0, null, panelComposer, 200064, 131024);
                    // The first icon (ic_save_keep_open) is clickable with headerOnClick built
                    // below; the second icon (ic_save_close) is clickable with secondIconAction
                    // directly.
                    i0.b_2 firstIcon = e0.g_2.J(R.drawable.ic_save_keep_open, panelComposer);
                    long accentColor = ThemeColors.accentColor;
                    G.d_2 iconShape = G.e_2.a;
                    Z.i_2 baseModifier = Z.i_2.a;
                    Z.l_2 firstIconModifier = android.support.v4.media.session.a_2.s(baseModifier, iconShape);
                    panelComposer.R(960676521);
                    boolean showFirst = this.showFirst;
                    // The bitwise | evaluates every g and f comparison on each pass, even after an
                    // earlier one has reported a change.
                    boolean showFirstChanged = panelComposer.g(showFirst);
                    TorsaNexChangeCallback firstCallback = this.firstCallback;
                    boolean firstCallbackChanged = showFirstChanged | panelComposer.f(firstCallback);
                    boolean showSecond = this.showSecond;
                    boolean showSecondChanged = firstCallbackChanged | panelComposer.g(showSecond);
                    TorsaNexChangeCallback secondCallback = this.secondCallback;
                    boolean headerInputsChanged = showSecondChanged | panelComposer.f(secondCallback) | panelComposer.f(headerAction);
                    Object headerClick = panelComposer.H();
                    // HeaderIconAction is rebuilt when any of showFirst, firstCallback,
                    // showSecond, secondCallback or headerAction is reported changed, or when the
                    // slot is empty. The two level states need no check because they are the same
                    // objects, taken from their own slots, on every run.
                    if (headerInputsChanged || headerClick == emptySlot) {
                        headerClick = new HeaderIconAction(showFirst, firstCallback, showSecond, secondCallback, headerAction, firstLevel, secondLevel);
                        panelComposer.c0(headerClick);
                    }
                    Z2.a_2 headerOnClick = (Z2.a_2) headerClick;
                    panelComposer.r(false);
                    Z.l_2 firstIconClickable = androidx.compose.foundation.a_2.c(firstIconModifier, false, headerOnClick, 7);
                    // Both icons share 6 of padding and size 20, and are tinted accentColor.
                    float iconPadding = 6;
                    Z.l_2 firstIconPadded = androidx.compose.foundation.layout.a_2.a(firstIconClickable, iconPadding);
                    float iconSize = 20;
                    L.n_2.a(firstIcon, androidx.compose.foundation.layout.b_2.e(firstIconPadded, iconSize), accentColor, panelComposer, 3128);
                    // Second icon: the same chain as the first, with secondIconAction as the
                    // click.
                    L.n_2.a(e0.g_2.J(R.drawable.ic_save_close, panelComposer),
                            androidx.compose.foundation.layout.b_2.e(androidx.compose.foundation.layout.a_2.a(androidx.compose.foundation.a_2.c(android.support.v4.media.session.a_2.s(baseModifier,
                            iconShape), false, secondIconAction, 7), iconPadding), iconSize), accentColor, panelComposer, 3128);
                    B.v_2.C(panelComposer, false, true, false, false);
                    panelComposer.R(-1832459433);
                    // First level group, drawn only when showFirst holds. Example for its percent
                    // text: level 128 gives 128 / 255 * 100 ≈ 50.2, which Math.round turns into
                    // "50%"; level 255 gives "100%".
                    if (showFirst) {
                        long labelSize = a.a_2.G(14);
                        G0.k_2 labelWeight = G0.k_2.i;
                        Z.l_2 labelModifier = androidx.compose.foundation.layout.a_2.d(baseModifier, 0.0f, panelPaddingSize, 0.0f, 13);
                        L.d0_2.b(this.firstLabel, labelModifier, textColor, labelSize, labelWeight, 0L, null, null, 0L, 0, false, 0, 0, null, panelComposer, 200112, 131024);
                        // level 0..255 shown as percent
                        String mValue = Math.round(firstLevel.g() / 255.0f * 100) + "%";
                        long valueSize = a.a_2.G(14);
                        float valuePadding = 4;
                        L.d0_2.b(mValue, androidx.compose.foundation.layout.a_2.d(baseModifier, 0.0f, valuePadding, 0.0f, 13), accentColor, valueSize, null, 0L,
                                null, null, 0L, 0, false, 0, 0, null, panelComposer, 3504, 131056);
                        // The slider and the percent text both read firstLevel.g(), so they always
                        // show the same level.
                        float sliderValue = firstLevel.g();
                        // The 0..255 range matches the divisor 255 used for the percent text.
                        f3.a_2 normalizedRange = new f3.a_2(0.0f, 255.0f);
                        long sliderColor = ThemeColors.sliderColor;
                        L.D_2 sliderColors = L.K_2.c(sliderColor, sliderColor, borderColor, panelComposer);
                        Z.l_2 sliderModifier = androidx.compose.foundation.layout.a_2.d(fillModifier, 0.0f, valuePadding, 0.0f, 13);
                        panelComposer.R(-1832439581);
                        boolean callbackChanged = panelComposer.f(firstCallback);
                        Object valueChange = panelComposer.H();
                        // The change handler M_2 is built from firstCallback, tag 11 and
                        // firstLevel, and is rebuilt only when f(firstCallback) reports a change
                        // or the slot is empty.
                        if (callbackChanged || valueChange == emptySlot) {
                            valueChange = new M_2(firstCallback, 11, firstLevel);
                            panelComposer.c0(valueChange);
                        }
                        Z2.c_2 onValueChange = (Z2.c_2) valueChange;
                        panelComposer.r(false);
                        L.Y_2.b(sliderValue, onValueChange, sliderModifier, false, normalizedRange, sliderColors, null, panelComposer, 384);
                    }
                    // This runs whether or not showFirst held, so the R(-1832459433) before the if
                    // is followed by r(false) on both paths.
                    panelComposer.r(false);
                    panelComposer.R(-1832418239);
                    // Second level group, plus the "0x"/"1x" buttons, drawn only when showSecond
                    // holds.
                    if (showSecond) {
                        long labelSize = a.a_2.G(14);
                        G0.k_2 labelWeight = G0.k_2.i;
                        Z.l_2 labelModifier = androidx.compose.foundation.layout.a_2.d(baseModifier, 0.0f, panelPaddingSize, 0.0f, 13);
                        L.d0_2.b(this.secondLabel, labelModifier, textColor, labelSize, labelWeight, 0L, null, null, 0L, 0, false, 0, 0, null, panelComposer, 200112, 131024);
                        // level shown as a multiplier of 100
                        String mValue2 = "x"
                                .concat(String.format("%.2f",
                                Arrays.copyOf(new Object[]{Float.valueOf(secondLevel.g() / 100.0f)}, 1)));
                        // Example for the multiplier text above: level 150 gives 150 / 100 = 1.5,
                        // formatted with "%.2f" to "x1.50", so the 0..255 range spans "x0.00" to
                        // "x2.55". String.format without a locale uses the default locale, so the
                        // decimal separator follows it.
                        long valueSize = a.a_2.G(14);
                        float valuePadding = 4;
                        L.d0_2.b(mValue2, androidx.compose.foundation.layout.a_2.d(baseModifier, 0.0f, valuePadding, 0.0f, 13), accentColor, valueSize, null, 0L,
                                null, null, 0L, 0, false, 0, 0, null, panelComposer, 3504, 131056);
                        float sliderValue = secondLevel.g();
                        // The same 0..255 range as the first slider, although the text divides by
                        // 100 instead of 255.
                        f3.a_2 normalizedRange2 = new f3.a_2(0.0f, 255.0f);
                        long sliderColor = ThemeColors.sliderColor;
                        L.D_2 sliderColors2 = L.K_2.c(sliderColor, sliderColor, borderColor, panelComposer);
                        Z.l_2 fillModifier2 = androidx.compose.foundation.layout.a_2.d(fillModifier, 0.0f, valuePadding, 0.0f, 13);
                        panelComposer.R(-1832400223);
                        boolean callbackChanged = panelComposer.f(secondCallback);
                        Object anyState = panelComposer.H();
                        // The second change handler uses tag 12 with secondCallback and
                        // secondLevel, and is rebuilt under the same rule as the first.
                        if (callbackChanged || anyState == emptySlot) {
                            anyState = new M_2(secondCallback, 12, secondLevel);
                            panelComposer.c0(anyState);
                        }
                        Z2.c_2 onValueChange2 = (Z2.c_2) anyState;
                        panelComposer.r(false);
                        L.Y_2.b(sliderValue, onValueChange2, fillModifier2, false, normalizedRange2, sliderColors2, null, panelComposer, 384);
                        // Spacing of 8 between the two buttons, also used as the second argument
                        // of the row modifier.
                        float buttonSpacing = 8;
                        B.d_2 spacedArrangement = new B.d_2(buttonSpacing);
                        Z.l_2 buttonRowModifier = androidx.compose.foundation.layout.a_2.d(fillModifier, 0.0f, buttonSpacing, 0.0f, 13);
                        panelComposer.R(693286680);
                        s0.B_2 buttonRowPolicy = B.E_2.a(spacedArrangement, Z.a_2.i, panelComposer);
                        panelComposer.R(-1323940314);
                        int buttonRowHash = panelComposer.P;
                        i0_2 buttonRowLocals = panelComposer.n();
                        V.a_2 buttonRowContent = O_2.f(buttonRowModifier);
                        panelComposer.U();
                        if (panelComposer.O_3) {
                            panelComposer.m(nodeFactory);
                        } else {
                            panelComposer.f0();
                        }
                        N.p_2.K(panelComposer, setPolicy, buttonRowPolicy);
                        N.p_2.K(panelComposer, setLocals, buttonRowLocals);
                        if (panelComposer.O_3 || !a3.h_2.a(panelComposer.H(), buttonRowHash)) {
                            B.v_2.z(buttonRowHash, panelComposer, buttonRowHash, setHash);
                        }
                        // Unlike the other containers, the row content is invoked directly with h
                        // on a new A0_2, and R(2058660585) is called on its own, where the others
                        // pass 2058660585 to B.v_2.B.
                        buttonRowContent.h(new A0_2(panelComposer), panelComposer, noChanges);
                        panelComposer.R(2058660585);
                        // Each button gets the G.e_2.a() shape and a border of width borderWidth
                        // in borderColor.
                        Z.l_2 zeroButtonModifier = e0.e_2.h(android.support.v4.media.session.a_2.s(B.v_2.H(), G.e_2.a()), borderWidth, borderColor,
                                G.e_2.a());
                        panelComposer.R(960801738);
                        boolean zeroCallbackChanged = panelComposer.f(secondCallback);
                        Object zeroClick = panelComposer.H();
                        // LevelResetAction kind 0 sets secondLevel to 0, which the text then shows
                        // as "x0.00". It is rebuilt only when secondCallback is reported changed
                        // or the slot is empty.
                        if (zeroCallbackChanged || zeroClick == emptySlot) {
                            zeroClick = new LevelResetAction(secondCallback, secondLevel, 0);
                            panelComposer.c0(zeroClick);
                        }
                        Z2.a_2 zeroOnClick = (Z2.a_2) zeroClick;
                        panelComposer.r(false);
                        Z.l_2 zeroClickable = androidx.compose.foundation.a_2.c(zeroButtonModifier, false, zeroOnClick, 7);
                        float buttonPadding = 10;
                        // 10 of padding, passed as the second argument of a_2.c, around the button
                        // text.
                        Z.l_2 zeroPadded = androidx.compose.foundation.layout.a_2.c(zeroClickable, 0.0f, buttonPadding, 1);
                        panelComposer.R(733328855);
                        Z.d_2 centre = Z.a_2.e;
                        s0.B_2 zeroBoxPolicy = B.l_2.b(centre, panelComposer);
                        panelComposer.R(-1323940314);
                        int zeroBoxHash = panelComposer.P;
                        i0_2 zeroBoxLocals = panelComposer.n();
                        V.a_2 zeroBoxContent = O_2.f(zeroPadded);
                        panelComposer.U();
                        if (panelComposer.O_3) {
                            panelComposer.m(nodeFactory);
                        } else {
                            panelComposer.f0();
                        }
                        N.p_2.K(panelComposer, setPolicy, zeroBoxPolicy);
                        N.p_2.K(panelComposer, setLocals, zeroBoxLocals);
                        if (panelComposer.O_3 || !a3.h_2.a(panelComposer.H(), zeroBoxHash)) {
                            B.v_2.z(zeroBoxHash, panelComposer, zeroBoxHash, setHash);
                        }
                        B.v_2.B(panelComposer, zeroBoxContent, panelComposer, noChanges, 2058660585);
                        // Button label drawn with textColor at size 13 and text setting M0.f_2(3).
                        L.d0_2.b("0x", fillModifier, textColor, a.a_2.G(13), null, 0L, null, new M0.f_2(3), 0L, 0, false, 0, 0, null,
                                panelComposer, 3504, 130544);
                        panelComposer.r(false);
                        panelComposer.r(true);
                        panelComposer.r(false);
                        panelComposer.r(false);
                        Z.l_2 oneButtonModifier = e0.e_2.h(android.support.v4.media.session.a_2.s(B.v_2.H(), G.e_2.a()), borderWidth, borderColor,
                                G.e_2.a());
                        panelComposer.R(960823470);
                        boolean oneCallbackChanged = panelComposer.f(secondCallback);
                        Object oneClick = panelComposer.H();
                        if (oneCallbackChanged || oneClick == emptySlot) {
                            // Kind 1 takes the non-zero branch of LevelResetAction, which sets the
                            // level to 100, shown as "x1.00".
                            oneClick = new LevelResetAction(secondCallback, secondLevel, 1);
                            panelComposer.c0(oneClick);
                        }
                        Z2.a_2 oneOnClick = (Z2.a_2) oneClick;
                        panelComposer.r(false);
                        Z.l_2 onePadded = androidx.compose.foundation.layout.a_2.c(androidx.compose.foundation.a_2.c(oneButtonModifier,
                                false, oneOnClick, 7), 0.0f, buttonPadding, 1);
                        panelComposer.R(733328855);
                        s0.B_2 oneBoxPolicy = B.l_2.b(centre, panelComposer);
                        panelComposer.R(-1323940314);
                        int oneBoxHash = panelComposer.P;
                        i0_2 oneBoxLocals = panelComposer.n();
                        V.a_2 oneBoxContent = O_2.f(onePadded);
                        panelComposer.U();
                        if (panelComposer.O_3) {
                            panelComposer.m(nodeFactory);
                        } else {
                            panelComposer.f0();
                        }
                        N.p_2.K(panelComposer, setPolicy, oneBoxPolicy);
                        N.p_2.K(panelComposer, setLocals, oneBoxLocals);
                        if (panelComposer.O_3 || !a3.h_2.a(panelComposer.H(), oneBoxHash)) {
                            B.v_2.z(oneBoxHash, panelComposer, oneBoxHash, setHash);
                        }
                        B.v_2.B(panelComposer, oneBoxContent, panelComposer, noChanges, 2058660585);
                        L.d0_2.b("1x", fillModifier, textColor, a.a_2.G(13), null, 0L, null, new M0.f_2(3), 0L, 0, false, 0, 0, null,
                                panelComposer, 3504, 130544);
                        B.v_2.C(panelComposer, false, true, false, false);
                        B.v_2.C(panelComposer, false, true, false, false);
                    }
                    // Runs on every drawn pass after both optional groups, whatever the show flags
                    // are.
                    B.v_2.C(panelComposer, false, false, true, false);
                    panelComposer.r(false);
                }
                return unit;
            }
        }
    }
}
