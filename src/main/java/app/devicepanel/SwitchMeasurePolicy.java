/*
 * Two measure policies selected by kind. Kind 0 lays out a slider from a thumb child and a track
 * child identified by layout id, writes the measured thumb width and total width into the
 * SliderState, and positions both children with PlaceChildrenLambda. Any other kind measures every
 * child with the incoming constraints, sizes itself to the widest and the tallest child, and
 * publishes that size to an AnimatedScope's targetSize before placing all children. The owner
 * field holds the SliderState or the AnimatedScope to match.
 */
package app.devicepanel;

import animation.AnimatedScope;
import collections.EmptyMap;
import collections.ListHelpers;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import layout.LayoutIdData;
import layout.Measurable;
import layout.MeasurePolicy;
import layout.MeasureResult;
import layout.PlaceAllLambda;
import layout.Placeable;
import maths.MathHelpers;
import node.MeasureScope;
import runtime.MutableState;
import unit.Constraints;
import unit.SizeValue;

public final class SwitchMeasurePolicy implements MeasurePolicy {
    public final int kind;
    /**
     * A SliderState for kind 0, an AnimatedScope for any other kind.
     */
    public final Object owner;

    public SwitchMeasurePolicy(final int kind, final Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final MeasureResult measure(final MeasureScope scope, final List list, final long constraints) {
        switch (this.kind) {
            case 0: {
                final SliderState state = (SliderState) this.owner;
                final int size = list.size();
                for (int i = 0; i < size; i++) {
                    final Measurable thumbMeasurable = (Measurable) list.get(i);
                    final Object parentData = thumbMeasurable.getParentData();
                    LayoutIdData thumbId;
                    if (parentData instanceof LayoutIdData) {
                        thumbId = (LayoutIdData) parentData;
                    } else {
                        thumbId = null;
                    }
                    // Layout ids are compared by reference against SliderComponent.THUMB, and
                    // children without LayoutIdData count as having no id. The first matching
                    // child wins.
                    if ((thumbId != null ? thumbId.layoutId : null) == SliderComponent.THUMB) {
                        final Placeable thumb = thumbMeasurable.measure(constraints);
                        final int trackCount = list.size();
                        for (int j = 0; j < trackCount; j++) {
                            final Measurable trackMeasurable = (Measurable) list.get(j);
                            final Object trackData = trackMeasurable.getParentData();
                            LayoutIdData trackId;
                            if (trackData instanceof LayoutIdData) {
                                trackId = (LayoutIdData) trackData;
                            } else {
                                trackId = null;
                            }
                            if ((trackId != null ? trackId.layoutId : null) == SliderComponent.TRACK) {
                                // The track is measured with the constraints shifted by minus the
                                // thumb width, leaving room for the thumb beside it. The result
                                // then goes through Constraints.copy before measuring.
                                final Placeable track = trackMeasurable.measure(Constraints.copy(MathHelpers.offsetConstraints(constraints, -thumb.width, 0), 0, 0, 11));
                                final int width = thumb.width + track.width;
                                final int height = Math.max(track.height, thumb.height);
                                final float thumbWidth = thumb.width;
                                // These writes feed SliderState; totalWidth is what
                                // DragSuspendLambda mirrors against in right-to-left layout.
                                state.thumbWidth.setFloatValue(thumbWidth);
                                state.totalWidth.setIntValue(width);
                                // The track starts half a thumb in, and the thumb's left edge
                                // moves from 0 to the track width as fraction grows. For example,
                                // a thumb 20 wide, a track 200 wide and fraction 0.25 give width
                                // 220, trackX 10 and thumbX 50.
                                final int trackX = thumb.width / 2;
                                final float trackWidth = track.width;
                                final int thumbX = MathHelpers.roundToInt(state.fraction() * trackWidth);
                                // Both children are centred vertically within the taller one;
                                // thumb height 20 and track height 4 give height 20, trackY 8 and
                                // thumbY 0.
                                final int trackY = (height - track.height) / 2;
                                final int thumbY = (height - thumb.height) / 2;
                                // The track is passed as the first pair, so it is placed before
                                // the thumb.
                                final PlaceChildrenLambda placement = new PlaceChildrenLambda(track, trackX, trackY, thumb, thumbX, thumbY);
                                return scope.layout(width, height, EmptyMap.INSTANCE, placement);
                            }
                        }
                        // A thumb child with no track child ends measurement with this exception.
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                }
                // Reached when no child carries the thumb id, including when the child list is
                // empty.
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            default: {
                // Default kind: every child gets the same, unchanged constraints.
                final ArrayList placeables = new ArrayList<>(list.size());
                final int size = list.size();
                int height = 0;
                for (int i = 0; i < size; i++) {
                    placeables.add(((Measurable) list.get(i)).measure(constraints));
                }
                final boolean empty = placeables.isEmpty();
                Object tallest = null;
                int index = 1;
                Object widest;
                if (empty) {
                    widest = null;
                } else {
                    // Linear scan for the widest placeable; the strict comparison keeps the
                    // earliest child on ties. An empty list leaves width at 0.
                    widest = placeables.get(0);
                    int maxWidth = ((Placeable) widest).width;
                    final int lastIndex = ListHelpers.lastIndex(placeables);
                    if (1 <= lastIndex) {
                        int i = 1;
                        while (true) {
                            final Object candidate = placeables.get(i);
                            final int candidateWidth = ((Placeable) candidate).width;
                            if (maxWidth < candidateWidth) {
                                widest = candidate;
                                maxWidth = candidateWidth;
                            }
                            if (i == lastIndex) {
                                break;
                            }
                            i++;
                        }
                    }
                }
                final Placeable widestPlaceable = (Placeable) widest;
                int width;
                if (widestPlaceable != null) {
                    width = widestPlaceable.width;
                } else {
                    width = 0;
                }
                if (!placeables.isEmpty()) {
                    // The same scan runs separately for height, so width and height may come from
                    // different children. Widths 30, 50, 50 with heights 10, 40, 20 give a 50 by
                    // 40 layout.
                    tallest = placeables.get(0);
                    int maxHeight = ((Placeable) tallest).height;
                    final int lastIndex = ListHelpers.lastIndex(placeables);
                    if (1 <= lastIndex) {
                        while (true) {
                            final Object candidate = placeables.get(index);
                            final int candidateHeight = ((Placeable) candidate).height;
                            if (maxHeight < candidateHeight) {
                                tallest = candidate;
                                maxHeight = candidateHeight;
                            }
                            if (index == lastIndex) {
                                break;
                            }
                            index++;
                        }
                    }
                }
                final Placeable tallestPlaceable = (Placeable) tallest;
                if (tallestPlaceable != null) {
                    height = tallestPlaceable.height;
                }
                final MutableState targetSize = ((AnimatedScope) this.owner).targetSize;
                // The measured size is packed and stored in targetSize on each measurement, so
                // observers of that state see the size from the latest pass.
                final long packedSize = MathHelpers.packSize(width, height);
                targetSize.setValue(new SizeValue(packedSize));
                // All children are placed by PlaceAllLambda from the list measured above.
                final PlaceAllLambda placement = new PlaceAllLambda(1, placeables);
                return scope.layout(width, height, EmptyMap.INSTANCE, placement);
            }
        }
    }
}
