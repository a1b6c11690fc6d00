/*
 * Places two already measured children at fixed positions that were computed during measurement.
 * It is the placement block that SwitchMeasurePolicy hands to layout.
 */
package app.devicepanel;

import base.UnitResult;
import functions.StringCallback;
import internals.ArityLambda;
import layout.Placeable;
import layout.PlacementScope;

public final class PlaceChildrenLambda extends ArityLambda implements StringCallback {
    /**
     * SwitchMeasurePolicy passes the track in this first pair and the thumb in the second, so
     * there the field names do not match what they hold.
     */
    public final Placeable $thumbPlaceable;
    public final int $thumbX;
    public final int $thumbY;
    public final Placeable $trackPlaceable;
    public final int $trackX;
    public final int $trackY;

    public PlaceChildrenLambda(final Placeable thumbPlaceable, final int thumbX, final int thumbY, final Placeable trackPlaceable, final int trackX, final int trackY) {
        this.$thumbPlaceable = thumbPlaceable;
        this.$thumbX = thumbX;
        this.$thumbY = thumbY;
        this.$trackPlaceable = trackPlaceable;
        this.$trackX = trackX;
        this.$trackY = trackY;
        super(1);
    }

    @Override
    public final Object invoke(final Object o) {
        final PlacementScope scope = (PlacementScope) o;
        // The first placeable is placed before the second, so the second is drawn over it where
        // they overlap.
        PlacementScope.place(scope, this.$thumbPlaceable, this.$thumbX, this.$thumbY);
        PlacementScope.place(scope, this.$trackPlaceable, this.$trackX, this.$trackY);
        return UnitResult.INSTANCE;
    }
}
