/*
 * Supplies composable content for a device scan screen, built in one of three ways chosen by which
 * constructor ran. Each constructor stores a ScanState, several strings, a listener and two
 * actions, and fixes mode; invoke(composer, changedFlags) then branches on that mode. Mode 0 lays
 * out a dialog directly: a heading, a query row with a search field and action button, an error
 * line, a progress row while loading, then either an empty-result message or a lazy result list,
 * and a bottom button row. Modes 1 and 2 hand the same fields to DriverComposables.DriverScreen.
 * They differ in how the two actions are passed and in whether the skip check runs first.
 */
package app.ui.driver;

import app.callbacks.ContentCallback;
import app.colorpicker.dialog.ScanRangeTask;
import app.devicepanel.ProgressComposables;
import app.devicepanel.TextComposables;

import common.CommonComposables;

import support.ArityLambda;
import support.NullChecks;

import layoutcore.ArrangementSpec;
import layoutcore.Arrangements;
import layoutcore.BoxPolicies;
import layoutcore.ColumnPolicies;
import layoutcore.ComposeGroups;
import layoutcore.RowPolicies;

import scan.ScanState;

import handlers.StateCallback;

import actions.ScanStateAction;

import drawing.IconHelper;

import graphics.Shapes;

import shapes.OutlineShape;

import typography.FontWeights;

import runtime.ComposeOps;
import runtime.ComposerDefaults;
import runtime.ComposerEmpty;
import runtime.DensityHolder;
import runtime.MutableValue;
import runtime.UiComposer;

import measure.Materializers;
import measure.MeasureRule;

import node.ComposeNode;
import node.ComposeNodeSetters;
import node.NodeConstructor;
import node.NodeSetter;

import results.NoResult;

import snapshots.StateList;

import theme.AppColors;

import content.ComposeContent;

import uicore.Alignments;
import uicore.ModifierCompanion;
import uicore.UiModifier;
import uicore.VerticalAlignment;

import functions.ComposableSlot;
import functions.StringCallback;

/**
 * Acts as a two-argument function: invoke casts the first argument to UiComposer and the second to
 * a Number holding the changed flags.
 */
public final class ScanDialogContent extends ArityLambda implements ComposableSlot {
    /**
     * 0 runs the inline dialog layout and 1 delegates with the stored callbacks; any other value,
     * including the 2 set by the ScanRangeTask constructor, takes the default branch.
     */
    public final int mode; // selects which body invoke runs
    public final ScanState state;
    /**
     * In mode 0, title is the bold heading, subtitle is the message shown after a search finds
     * nothing, label goes to the search field, and hint and helperText label the query button and
     * the bottom button.
     */
    public final String title;
    public final String subtitle;
    public final String label;
    public final String hint;
    /**
     * Mode 0 shows errorText beside the progress spinner while loading; the error line itself
     * reads ScanState.error instead.
     */
    public final String errorText;
    public final String helperText;
    /**
     * Mode 0 passes this to the result-list content; the other modes pass it to DriverScreen.
     */
    public final ContentCallback listener;
    /**
     * Typed Object because the mode 0 and mode 1 constructors store an ActionCallback here while
     * the mode 2 constructor stores a ScanRangeTask; invoke casts by mode, so the value's type and
     * mode must agree.
     */
    public final Object primaryAction;
    public final Object secondaryAction;

    /**
     * Mode 0 constructor. Its argument order differs from the other two: title comes first and the
     * listener fourth, so callers must match positions exactly. super(2) declares the two-argument
     * arity that invoke takes.
     */
    public ScanDialogContent(String str, ScanState scanState, String str2, ContentCallback listener, String str3, String str4, ActionCallback actionCallback, String str5, String str6, ActionCallback actionCallback2) {
        super(2);
        this.mode = 0;
        this.title = str;
        this.state = scanState;
        this.subtitle = str2;
        this.listener = listener;
        this.label = str3;
        this.hint = str4;
        this.primaryAction = actionCallback;
        this.errorText = str5;
        this.helperText = str6;
        this.secondaryAction = actionCallback2;
    }

    /**
     * Mode 2 constructor: takes ScanRangeTask actions, which invoke wraps in new ActionCallback
     * objects before delegating.
     */
    public ScanDialogContent(ScanState scanState, String str, String str2, String str3, String str4, String str5, String str6, ContentCallback listener, ScanRangeTask scanRangeTask, ScanRangeTask scanRangeTask2) {
        super(2);
        this.mode = 2;
        this.state = scanState;
        this.title = str;
        this.subtitle = str2;
        this.label = str3;
        this.hint = str4;
        this.errorText = str5;
        this.helperText = str6;
        this.listener = listener;
        this.primaryAction = scanRangeTask;
        this.secondaryAction = scanRangeTask2;
    }

    /**
     * Mode 1 constructor: takes ready-made ActionCallback actions that invoke passes through
     * unchanged.
     */
    public ScanDialogContent(ScanState scanState, String str, String str2, String str3, String str4, String str5, String str6, ActionCallback actionCallback, ActionCallback actionCallback2, ContentCallback listener, int i) {
        super(2);
        this.mode = 1;
        this.state = scanState;
        this.title = str;
        this.subtitle = str2;
        this.label = str3;
        this.hint = str4;
        this.errorText = str5;
        this.helperText = str6;
        this.primaryAction = actionCallback;
        this.secondaryAction = actionCallback2;
        this.listener = listener;
    }

    /**
     * Every branch returns NoResult.INSTANCE; the real output is the UI emitted through the
     * composer.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int currentMode = this.mode;
        NoResult unit = NoResult.INSTANCE;
        // Both actions are read once as Object and cast inside each branch, because their runtime
        // type depends on mode.
        Object secondary = this.secondaryAction;
        Object primary = this.primaryAction;
        switch (currentMode) {
            case 0:
                {
                    // Dialog body: title, query row, status texts, result list and bottom button row
                    UiComposer composer = (UiComposer) obj;
                    int changed = ((Number) obj2).intValue();
                    Integer zero = 0;
                    // When the changed flags in obj2 and the composer both allow skipping, the
                    // whole body is skipped and the previous output stays in place.
                    if ((changed & 0xb) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // dialogWidth is reused further down as the result list's width, so the
                        // list matches the dialog.
                        float dialogWidth = 280;
                        UiModifier sizeModifier = androidx.compose.foundation.layout.b_2.g(dialogWidth, 360);
                        // One shape object is passed both to the wrap around sizeModifier and to
                        // the 1-wide DIALOG_BORDER border, so both follow the same outline.
                        OutlineShape dialogShape = DriverComposables.GAP_LARGE;
                        UiModifier dialogModifier = androidx.compose.foundation.layout.a_2.a(IconHelper.border(androidx.compose.foundation.a_2.a(android.support.v4.media.session.a_2.s(sizeModifier,
                                dialogShape), AppColors.DIALOG_BACKGROUND, Shapes.RECTANGLE), 1, AppColors.DIALOG_BORDER, dialogShape), 18);
                        // These casts hold only because the mode 0 constructor stores
                        // ActionCallback values.
                        ActionCallback actionCallback = (ActionCallback) primary;
                        ActionCallback actionCallback2 = (ActionCallback) secondary;
                        // Opens the outer column. Every start call below must be balanced by a
                        // matching end call in reverse order; the column itself is closed by the
                        // last endGroups call in this branch.
                        composer.startReplaceableGroup(-483455358);
                        ArrangementSpec columnArrangement = Arrangements.DEFAULT;
                        MeasureRule columnPolicy = ColumnPolicies.measurePolicy(Alignments.COLUMN_ALIGNMENT, composer);
                        composer.startReplaceableGroup(-1323940314);
                        int columnKeyHash = composer.compoundKeyHash;
                        DensityHolder currentDensity = composer.currentDensity();
                        ComposeNode.COMPANION.getClass();
                        NodeConstructor nodeConstructor = ComposeNodeSetters.CONSTRUCTOR;
                        ComposeContent columnContent = Materializers.materializerOf(dialogModifier);
                        // Emits the column's layout node. A node is created on first composition,
                        // while inserting, and the existing one is reused afterwards. The measure
                        // policy and density are then written to it.
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        NodeSetter setMeasurePolicy = ComposeNodeSetters.SET_MEASURE_POLICY;
                        ComposeOps.set(composer, setMeasurePolicy, columnPolicy);
                        NodeSetter setLocals = ComposeNodeSetters.SET_LOCALS;
                        ComposeOps.set(composer, setLocals, currentDensity);
                        NodeSetter setKeyHash = ComposeNodeSetters.SET_KEY_HASH;
                        // The compound key hash is written only on first insertion or when it
                        // differs from the remembered value, which saves redundant updates on
                        // later passes.
                        if (composer.inserting || !NullChecks.areEqual(composer.rememberedValue(), columnKeyHash)) {
                            ComposeGroups.updateCompoundKey(columnKeyHash, composer, columnKeyHash, setKeyHash);
                        }
                        // Starts the column's children; everything from the heading to the bottom
                        // button row is laid out inside this column.
                        ComposeGroups.beginContent(composer, columnContent, composer, zero, 2058660585);
                        long titleColor = AppColors.TITLE_TEXT;
                        long titleSize = CommonComposables.sp(18);
                        FontWeights titleWeight = FontWeights.TITLE;
                        // Heading text drawn at 18 sp with FontWeights.TITLE.
                        TextComposables.text(this.title, null, titleColor, titleSize, titleWeight, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 200064, 131026);
                        VerticalAlignment rowAlignment = Alignments.ROW_ALIGNMENT;
                        float gap = 16;
                        ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
                        UiModifier queryRowModifier = androidx.compose.foundation.layout.a_2.d(modifierCompanion, 0.0F, gap, 0.0F, 13);
                        composer.startReplaceableGroup(693286680);
                        ArrangementSpec rowArrangement = Arrangements.DEFAULT;
                        // Horizontal row holding the search field and the action button. It
                        // repeats the node-emitting steps used for the column.
                        MeasureRule queryRowPolicy = RowPolicies.measurePolicy(rowArrangement, rowAlignment, composer);
                        composer.startReplaceableGroup(-1323940314);
                        int queryRowKeyHash = composer.compoundKeyHash;
                        DensityHolder queryRowDensity = composer.currentDensity();
                        ComposeContent queryRowContent = Materializers.materializerOf(queryRowModifier);
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeOps.set(composer, setMeasurePolicy, queryRowPolicy);
                        ComposeOps.set(composer, setLocals, queryRowDensity);
                        if (composer.inserting || !NullChecks.areEqual(composer.rememberedValue(), queryRowKeyHash)) {
                            ComposeGroups.updateCompoundKey(queryRowKeyHash, composer, queryRowKeyHash, setKeyHash);
                        }
                        ComposeGroups.beginContent(composer, queryRowContent, composer, zero, 2058660585);
                        ScanState scanState = this.state;
                        // These casts assume ScanState keeps query, error and loading as
                        // MutableValue holders; each value is read through getValue() where it is
                        // used.
                        MutableValue queryValue = (MutableValue) scanState.query;
                        MutableValue errorValue = (MutableValue) scanState.error;
                        MutableValue loadingValue = (MutableValue) scanState.loading;
                        String query = (String) queryValue.getValue();
                        composer.startReplaceableGroup(-1000568807);
                        // The query callback is rebuilt only when the composer reports that
                        // scanState changed or nothing has been remembered yet. Otherwise the same
                        // StateCallback instance is reused on every recomposition.
                        boolean stateChanged = composer.changed(scanState);
                        Object queryCallback = composer.rememberedValue();
                        ComposerEmpty empty = ComposerDefaults.EMPTY;
                        if (stateChanged || queryCallback == empty) {
                            queryCallback = new StateCallback(25, scanState);
                            composer.updateRememberedValue(queryCallback);
                        }
                        StringCallback onQueryChange = (StringCallback) queryCallback;
                        // Closes the group opened just above for the remembered callback.
                        composer.endGroup(false);
                        UiModifier fieldModifier = ComposeGroups.fieldModifier();
                        // Receives the current query text, the remembered change callback and
                        // label.
                        DriverComposables.SearchField(query, onQueryChange, label, fieldModifier, composer, 0);
                        float smallGap = 8;
                        UiModifier buttonBoxModifier = androidx.compose.foundation.layout.a_2.d(modifierCompanion, smallGap, 0.0F, 0.0F, 14);
                        composer.startReplaceableGroup(733328855);
                        // A box inside the query row that holds only the action button, offset
                        // from the search field by smallGap.
                        MeasureRule buttonBoxPolicy = BoxPolicies.measurePolicy(Alignments.BOX_ALIGNMENT, composer);
                        composer.startReplaceableGroup(-1323940314);
                        int buttonBoxKeyHash = composer.compoundKeyHash;
                        DensityHolder buttonBoxDensity = composer.currentDensity();
                        ComposeContent buttonBoxContent = Materializers.materializerOf(buttonBoxModifier);
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeOps.set(composer, setMeasurePolicy, buttonBoxPolicy);
                        ComposeOps.set(composer, setLocals, buttonBoxDensity);
                        if (composer.inserting || !NullChecks.areEqual(composer.rememberedValue(), buttonBoxKeyHash)) {
                            ComposeGroups.updateCompoundKey(buttonBoxKeyHash, composer, buttonBoxKeyHash, setKeyHash);
                        }
                        ComposeGroups.beginContent(composer, buttonBoxContent, composer, zero, 2058660585);
                        // The action button is disabled while loading
                        boolean enabled = !(Boolean) loadingValue.getValue();
                        // Shows hint and fires the primary action. Example: loading true gives
                        // enabled false; once loading turns false, the button becomes usable
                        // again.
                        DriverComposables.ActionButton(hint, true, enabled, actionCallback, composer, 48, 0);
                        // Each endGroups call balances one container opened above: this one the
                        // button box, the next one the query row.
                        ComposeGroups.endGroups(composer, false, true, false, false);
                        ComposeGroups.endGroups(composer, false, true, false, false);
                        // The group is opened whether or not an error exists and closed right
                        // after the if. That keeps the group structure the same in both cases.
                        composer.startReplaceableGroup(-1347528986);
                        // The error line appears only while ScanState.error holds a non-null
                        // string. The null fallback below then keeps shownError non-null.
                        if ((String) errorValue.getValue() != null) {
                            String errorMessage = (String) errorValue.getValue();
                            String shownError = errorMessage == null ? "" : errorMessage;
                            long errorColor = AppColors.ERROR_TEXT;
                            long errorSize = CommonComposables.sp(12);
                            TextComposables.text(shownError, androidx.compose.foundation.layout.a_2.d(modifierCompanion, 0.0F, smallGap, 0.0F, 13), errorColor, errorSize, null,
                                    0L, null, null, 0L, 0, false, 0, 0, null, composer, 3504, 131056);
                        }
                        composer.endGroup(false);
                        composer.startReplaceableGroup(-1347518936);
                        // The progress row exists only while loading is true. It is closed inside
                        // the if, so its node disappears when loading ends.
                        if ((Boolean) loadingValue.getValue()) {
                            UiModifier progressRowModifier = androidx.compose.foundation.layout.a_2.d(modifierCompanion, 0.0F, 14, 0.0F, 13);
                            composer.startReplaceableGroup(693286680);
                            MeasureRule progressRowPolicy = RowPolicies.measurePolicy(rowArrangement, rowAlignment, composer);
                            composer.startReplaceableGroup(-1323940314);
                            int progressRowKeyHash = composer.compoundKeyHash;
                            DensityHolder progressRowDensity = composer.currentDensity();
                            ComposeContent progressRowContent = Materializers.materializerOf(progressRowModifier);
                            composer.startReusableNode();
                            if (composer.inserting) {
                                composer.createNode(nodeConstructor);
                            } else {
                                composer.useNode();
                            }
                            ComposeOps.set(composer, setMeasurePolicy, progressRowPolicy);
                            ComposeOps.set(composer, setLocals, progressRowDensity);
                            if (composer.inserting || !NullChecks.areEqual(composer.rememberedValue(), progressRowKeyHash)) {
                                ComposeGroups.updateCompoundKey(progressRowKeyHash, composer, progressRowKeyHash, setKeyHash);
                            }
                            ComposeGroups.beginContent(composer, progressRowContent, composer, zero, 2058660585);
                            long progressColor = AppColors.PROGRESS;
                            // Spinner drawn in AppColors.PROGRESS; the same 16 gap value is passed
                            // to the modifier wrapping it.
                            ProgressComposables.circularProgress(androidx.compose.foundation.layout.b_2.e(modifierCompanion, gap), progressColor, 2, 0L, 0, composer, 438);
                            long progressTextColor = AppColors.PROGRESS_TEXT;
                            long progressTextSize = CommonComposables.sp(13);
                            UiModifier progressTextModifier = androidx.compose.foundation.layout.a_2.d(modifierCompanion, 10, 0.0F, 0.0F, 14);
                            // Shows errorText, not the ScanState error, next to the spinner.
                            TextComposables.text(this.errorText, progressTextModifier, progressTextColor, progressTextSize, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3504, 131056);
                            ComposeGroups.endGroups(composer, false, true, false, false);
                        }
                        composer.endGroup(false);
                        // The empty and non-empty branches open groups with different keys, so the
                        // composer can tell which branch was used last time.
                        if (((StateList) scanState.results).isEmpty()) {
                            composer.startReplaceableGroup(1177322041);
                            // Example: after a search (searched true) with loading false and no
                            // results, subtitle is shown. Before any search, or while a search is
                            // still running, nothing is shown here.
                            if ((Boolean) ((MutableValue) scanState.searched).getValue() && !(Boolean) loadingValue.getValue()) {
                                long emptyColor = AppColors.EMPTY_TEXT;
                                long emptySize = CommonComposables.sp(13);
                                UiModifier emptyModifier = androidx.compose.foundation.layout.a_2.d(modifierCompanion, 0.0F, gap, 0.0F, 13);
                                TextComposables.text(subtitle, emptyModifier, emptyColor, emptySize, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3504, 131056);
                            }
                            composer.endGroup(false);
                        } else {
                            composer.startReplaceableGroup(1177681486);
                            // Width is dialogWidth (280), so the list matches the dialog box.
                            UiModifier listModifier = androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.b_2.b(androidx.compose.foundation.layout.b_2.a,
                                    dialogWidth), 0.0F, 14, 0.0F, 13);
                            composer.startReplaceableGroup(-1347476697);
                            boolean resultsChanged = composer.changed(scanState);
                            ContentCallback listener = this.listener;
                            // The non-short-circuit | makes both changed checks run on every pass,
                            // so the sequence of calls to the composer never varies with the first
                            // result.
                            boolean listChanged = resultsChanged | composer.changed(listener);
                            Object listContent = composer.rememberedValue();
                            if (listChanged || listContent == empty) {
                                // Item content is built from the state, the code 14 and the
                                // listener. It is reused until either scanState or listener
                                // changes.
                                listContent = new ScanStateAction(scanState, 14, listener);
                                composer.updateRememberedValue(listContent);
                            }
                            StringCallback itemsCallback = (StringCallback) listContent;
                            composer.endGroup(false);
                            // Renders the results lazily using listModifier and the remembered
                            // item content.
                            CommonComposables.lazyColumn(6, 254, null, null, null, composer, null, listModifier, itemsCallback, null, false);
                            composer.endGroup(false);
                        }
                        ArrangementSpec buttonRowArrangement = Arrangements.BUTTON_ROW;
                        UiModifier buttonRowModifier = androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.b_2.a,
                                0.0F, gap, 0.0F, 13);
                        composer.startReplaceableGroup(693286680);
                        // Bottom row that uses the BUTTON_ROW arrangement and alignment instead of
                        // the defaults used by the query row.
                        MeasureRule buttonRowPolicy = RowPolicies.measurePolicy(buttonRowArrangement, Alignments.BUTTON_ROW_ALIGNMENT, composer);
                        composer.startReplaceableGroup(-1323940314);
                        int buttonRowKeyHash = composer.compoundKeyHash;
                        DensityHolder buttonRowDensity = composer.currentDensity();
                        ComposeContent buttonRowContent = Materializers.materializerOf(buttonRowModifier);
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeOps.set(composer, setMeasurePolicy, buttonRowPolicy);
                        ComposeOps.set(composer, setLocals, buttonRowDensity);
                        if (composer.inserting || !NullChecks.areEqual(composer.rememberedValue(), buttonRowKeyHash)) {
                            ComposeGroups.updateCompoundKey(buttonRowKeyHash, composer, buttonRowKeyHash, setKeyHash);
                        }
                        ComposeGroups.beginContent(composer, buttonRowContent, composer, zero, 2058660585);
                        // Shows helperText and fires the secondary action. It is passed false for
                        // both flags, unlike the query button, whose enabled state follows
                        // loading.
                        DriverComposables.ActionButton(helperText, false, false, actionCallback2, composer, 48, 4);
                        ComposeGroups.endGroups(composer, false, true, false, false);
                        // Closes the button row and then the outer column, ending the dialog body.
                        ComposeGroups.endGroups(composer, false, true, false, false);
                    }
                    return unit;
                }
            case 1:
                {
                    UiComposer composer = (UiComposer) obj;
                    ((Number) obj2).intValue();
                    ActionCallback actionCallback = (ActionCallback) primary;
                    ActionCallback actionCallback2 = (ActionCallback) secondary;
                    ContentCallback listener = this.listener;
                    // DriverScreen receives flags built by updateChangedFlags(1) instead of the
                    // flags passed to invoke.
                    int iUpdateChangedFlags = ComposeOps.updateChangedFlags(1);
                    DriverComposables.DriverScreen(this.state, this.title, subtitle, label, hint, this.errorText, helperText, actionCallback, actionCallback2, listener, composer, iUpdateChangedFlags);
                    return unit;
                }
            default:
                {
                    UiComposer composer = (UiComposer) obj;
                    // Same skip test as mode 0: when it passes, DriverScreen is not called at all.
                    if ((((Number) obj2).intValue() & 0xb) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Each ScanRangeTask is wrapped in a new ActionCallback, code 11 for the
                        // primary and 12 for the secondary. New wrappers are created on every pass
                        // that is not skipped.
                        ActionCallback actionCallback3 = new ActionCallback(11, (ScanRangeTask) primary);
                        ActionCallback actionCallback4 = new ActionCallback(12, (ScanRangeTask) secondary);
                        ContentCallback listener = this.listener;
                        // Passes 0 as the changed flags.
                        DriverComposables.DriverScreen(this.state, this.title, subtitle, label, hint, this.errorText, helperText, actionCallback3, actionCallback4, listener, composer, 0);
                    }
                    return unit;
                }
        }
    }
}
