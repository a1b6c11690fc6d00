/*
 * Implements three unrelated three-argument callbacks chosen by tag: tag 0 draws the slider track
 * for a SliderState, tag 1 lays out a column of labelled rows describing a Driver, and any other
 * tag builds a Modifier with a remembered InteractionSource. The single Object field driver holds
 * a different type per tag (SliderColors, Driver or IconCallback). invoke casts it to match, so
 * the tag and the stored object must be paired correctly at construction.
 */
package app.devicepanel;

import app.ui.driver.DriverScreens;
import base.UnitResult;
import column.Arrangements;
import column.ColumnPolicies;
import column.ComposeHelpers;
import column.Spacers;
import column.VerticalArrangement;
import composables.ComposeContent;
import functions.IconCallback;
import functions.TriFunction;
import graphics.Shapes;
import indication.Indication;
import indication.IndicationLocals;
import interaction.InteractionSource;
import internals.ArityLambda;
import internals.NullChecks;
import layout.Layouts;
import layout.MeasurePolicy;
import node.KeyHashSetter;
import node.NodeFactory;
import node.NodeOperations;
import palette.Palette;
import pl.solnolix.px272.definitions.Driver;
import runtime.Composer;
import runtime.ComposerConstants;
import runtime.ComposerHelpers;
import runtime.CompositionLocalMap;
import runtime.SkippableUpdater;
import ui.Alignments;
import ui.EmptyModifier;
import ui.Modifier;

public final class DeviceInfoLambda extends ArityLambda implements TriFunction {
    /**
     * Selects the branch in invoke; the first constructor fixes it at 0.
     */
    public final int tag;
    public final Object driver;
    /**
     * In tag 0 it is passed to the track as its boolean argument, in tag 1 it picks which set of
     * rows is shown, and otherwise it is forwarded to the modifier factory.
     */
    public final boolean showRemote;

    /**
     * Builds the tag 0 variant, so colors is what invoke later casts back to SliderColors.
     */
    public DeviceInfoLambda(SliderColors colors, boolean z) {
        this.tag = 0;
        this.driver = colors;
        this.showRemote = z;
        super(3);
    }

    /**
     * The caller picks the tag, and obj must match it: a Driver for tag 1, an IconCallback for any
     * tag other than 0 and 1.
     */
    public DeviceInfoLambda(boolean z, Object obj, int i) {
        this.tag = i;
        this.showRemote = z;
        this.driver = obj;
        super(3);
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2, final Object obj3) {
        switch (this.tag) {
            case 0: {
                final SliderState sliderState = (SliderState) obj;
                Composer composer = (Composer) obj2;
                int changed = ((Number) obj3).intValue();
                // When both bits of mask 6 are unset, they are filled in from the composer: 4 if
                // sliderState differs from the last composition, 2 otherwise.
                if ((changed & 6) == 0) {
                    changed |= composer.changed(sliderState) ? 4 : 2;
                }
                // If the bits under mask 0x13 equal 18 and the composer is skipping, the track
                // call is not made and the composer jumps to the group end.
                if ((changed & 0x13) == 18 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    final SliderColors colors = (SliderColors) this.driver;
                    final boolean z = this.showRemote;
                    SliderDefaults.INSTANCE.track(sliderState, null, colors, z, composer, changed & 0xe | 0x6000);
                }
                return UnitResult.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj2;
                ((Number) obj3).intValue();
                final Modifier paddedModifier = androidx.compose.foundation.layout.a_2.d(EmptyModifier.INSTANCE, 0.0f, 12, 0.0f, 13);
                final Driver driver = (Driver) this.driver;
                final boolean z2 = this.showRemote;
                // This group and the node started below must be closed in reverse order.
                // endNodeGroups at the end closes them, so a return placed between the two would
                // leave the composer unbalanced.
                composer.startReplaceableGroup(-483455358);
                final VerticalArrangement arrangement = Arrangements.TOP;
                final MeasurePolicy wasKeyHashCode = ColumnPolicies.columnMeasurePolicy(Alignments.START, composer);
                composer.startReplaceableGroup(-1323940314);
                final int hashCode = composer.compoundKeyHash;
                final CompositionLocalMap localMap = composer.currentCompositionLocalMap();
                final NodeFactory nodeFactory = NodeOperations.constructor;
                final ComposeContent content = Layouts.materializerOf(paddedModifier);
                composer.startReusableNode();
                // A new layout node is created only while inserting new content; on recomposition
                // the existing node is reused and only its properties are updated.
                if (composer.inserting) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                ComposerHelpers.set(composer, NodeOperations.setMeasurePolicy, wasKeyHashCode);
                ComposerHelpers.set(composer, NodeOperations.setLocals, localMap);
                KeyHashSetter keyHashSetter = NodeOperations.setKeyHash;
                // The key hash is written when the node is new or when the remembered value
                // differs from the current compound key hash, and is left alone otherwise.
                if (composer.inserting || !NullChecks.areEqual(composer.rememberedValue(), hashCode)) {
                    ComposeHelpers.applyKeyHash(hashCode, composer, hashCode, keyHashSetter);
                }
                // Applies the padded modifier's materialized content to the node before any
                // children are emitted.
                content.invoke(new SkippableUpdater(composer), composer, 0);
                composer.startReplaceableGroup(2058660585);
                // A spacer drawn with the separator colour and a rectangle shape comes first in
                // the column, above all rows.
                Spacers.spacer(androidx.compose.foundation.a_2.a(androidx.compose.foundation.layout.b_2.a(androidx.compose.foundation.layout.b_2.a, 1), Palette.SEPARATOR, Shapes.RECTANGLE), composer, 6);
                // The two branches use different group keys, so switching showRemote replaces the
                // rows instead of matching remote rows against local ones.
                if (z2) {
                    composer.startReplaceableGroup(-472058671);
                    String serialString = null;
                    DriverScreens.InfoRow("IP", driver.getRemoteResolvedIp(), composer, 6);
                    // A serial number of 0 still shows the SERIAL row, but with a null value
                    // instead of the serial string.
                    if (driver.getSerialNumber() != 0) {
                        serialString = driver.getSerialString();
                    }
                    DriverScreens.InfoRow("SERIAL", serialString, composer, 6);
                    DriverScreens.InfoRow("MAC", driver.getMac(), composer, 6);
                    DriverScreens.InfoRow("MASKA", driver.getNetworkMask(), composer, 6);
                    composer.endGroup(false);
                } else {
                    // The local set shows six rows in this fixed order; the remote set above shows
                    // four.
                    composer.startReplaceableGroup(-471754995);
                    DriverScreens.InfoRow("MAC", driver.getMac(), composer, 6);
                    DriverScreens.InfoRow("MASKA", driver.getNetworkMask(), composer, 6);
                    DriverScreens.InfoRow("BRAMA", driver.getStringGateway(), composer, 6);
                    DriverScreens.InfoRow("SERIAL", driver.getSerialString(), composer, 6);
                    DriverScreens.InfoRow("FIRMWARE", driver.getFirmwareVersion(), composer, 6);
                    DriverScreens.InfoRow("BOOTLOADER", driver.getBootLoaderVersion(), composer, 6);
                    composer.endGroup(false);
                }
                // Closes the groups and the node opened above, in matching order.
                ComposeHelpers.endNodeGroups(composer, false, true, false, false);
                return UnitResult.INSTANCE;
            }
            default: {
                final Modifier composed = (Modifier) obj;
                Composer composer = (Composer) obj2;
                ((Number) obj3).intValue();
                // Default tag: a Modifier factory that reads the current indication from
                // composition locals and keeps one InteractionSource per call site.
                composer.startReplaceableGroup(-756081143);
                final Indication interactionSource = (Indication) composer.consume(IndicationLocals.LOCAL_INDICATION);
                composer.startReplaceableGroup(-492369756);
                Object cacheValue = composer.rememberedValue();
                // EMPTY marks a slot that has never been written. The InteractionSource is created
                // on the first composition, and the same instance is returned on every later
                // recomposition at this position.
                if (cacheValue == ComposerConstants.EMPTY) {
                    cacheValue = new InteractionSource();
                    composer.updateRememberedValue(cacheValue);
                }
                composer.endGroup(false);
                // The cached source, the indication, the flag and the IconCallback are combined
                // into the Modifier that is returned.
                final Modifier m = androidx.compose.foundation.a_2.b((InteractionSource) cacheValue, interactionSource, this.showRemote, null, (IconCallback) this.driver);
                composer.endGroup(false);
                return m;
            }
        }
    }
}
