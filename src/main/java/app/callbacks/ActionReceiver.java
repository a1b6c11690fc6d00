/*
 * A broadcast receiver tied to one ZoneElementsFragment, with its behavior fixed at construction
 * by kind: 0 redraws the whole element list, 1 reads a go-to result and opens the scene editor or
 * the master speed screen, and any other value redraws a single item. Each branch works through
 * the fragment's public fields elementsAdapter, zonePosition and pendingPosition, and through its
 * activity when starting screens.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import pl.solnolix.px272.R;
import pl.solnolix.px272.editable_scene_activity.EditableSceneActivity;
import pl.solnolix.px272.master_speed_activity.TorsaNexActivty;

/**
 * kind selects refreshing the whole grid, routing a go-to result, or refreshing one element
 * position, always for the same fragment.
 */
public final class ActionReceiver extends BroadcastReceiver {

    // variables
    public final int kind;

    /**
     * The fragment is shared with its owner, so the adapter and zone position are read fresh at
     * every broadcast.
     */
    public final ZoneElementsFragment fragment;

    // constructors
    public ActionReceiver(ZoneElementsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    // methods
    @Override
    public final void onReceive(Context context, Intent intent) {
        // kind never changes, so one registered receiver handles just one of the three behaviors.
        switch(kind) {
            case 0: {
                // The adapter can still be null before the grid is built; in that case the
                // broadcast is dropped.
                if (fragment.elementsAdapter != null) {
                    fragment.elementsAdapter.notifyDataSetChanged();
                }

                break;
            }
            case 1: {
                // All four extras must be present before any are read, so the -1 and false
                // defaults below never act as real values.
                boolean hasSuccess = intent.hasExtra("pl.solnolix.272.success_boolean_extra");
                boolean hasZonePosition = intent.hasExtra("pl.solnolix.272.int_zone_index");
                boolean hasElementPos = intent.hasExtra("pl.solnolix.272.int_element_position");
                boolean hasGoToDestination = intent.hasExtra("pl.solnolix.272.goto_value");
                if (hasZonePosition && hasElementPos && hasGoToDestination && hasSuccess) {
                    // 0 opens the scene editor, 1 the master speed screen
                    int goTo = intent.getIntExtra("pl.solnolix.272.goto_value", -1);
                    boolean successBoolean = intent.getBooleanExtra("pl.solnolix.272.success_boolean_extra", false);
                    int elementPosition = intent.getIntExtra("pl.solnolix.272.int_element_position", -1);
                    int zonePos = intent.getIntExtra("pl.solnolix.272.int_zone_index", -1);
                    // A broadcast carrying another zone index is ignored, for example zone 3
                    // arriving at the fragment for zone 1.
                    if (zonePos == fragment.zonePosition) {
                        // pendingPosition is stored before goTo is examined, so it is set even on
                        // failure or an unknown goTo.
                        fragment.pendingPosition = elementPosition;
                        switch (goTo) {
                            case 0: {
                                // A failed result on the scene path is silent, while the master
                                // path below shows a toast.
                                if (successBoolean) {
                                    EditableSceneActivity.launch(fragment.getActivity(), zonePos, elementPosition);
                                }
                                break;
                            }
                            case 1: {
                                if (successBoolean) {
                                    Context c = fragment.getActivity();
                                    Intent speedIntent = new Intent(c, TorsaNexActivty.class);
                                    // The element and zone positions are passed to the speed
                                    // screen as two int extras.
                                    speedIntent.putExtra("ARG_ELEMENT_POSTION", elementPosition);
                                    speedIntent.putExtra("ARG_ZONE_POSTION", zonePos);
                                    c.startActivity(speedIntent);
                                } else {
                                    Toast.makeText(fragment.getActivity(), R.string.master_mode_failed, Toast.LENGTH_SHORT).show();
                                }
                                break;
                            }
                            default: {
                                // An unknown goTo value is only logged, and pendingPosition stays
                                // set.
                                Log.e("GridFragment", "GoToReceiver - onReceive: ");
                            }
                        }
                    }
                } else {
                    // Logs which of the four extras were present, to help trace a sender that left
                    // some out.
                    Log.e("GridFragment", "GoToReceiver - onReceive: wrong usage(not all fields in bundle) hasZonePos " + hasZonePosition + " hasElementPos " + hasElementPos + " hasGoToDestination " + hasGoToDestination + " hasSuccess " + hasSuccess);
                }

                break;
            }

            default: {
                // This branch reads different extra keys from kind 1, so senders must use these
                // names.
                int fromZone = intent.getIntExtra("extra_zone_position", -1);
                int elementId = intent.getIntExtra("extra_element_position", -1);

                // A missing element extra yields -1 and is skipped; for example zone 2 with
                // element 5 refreshes only item 5.
                if (fragment.elementsAdapter != null && fromZone == fragment.zonePosition && elementId != -1) {
                    fragment.elementsAdapter.notifyItemChanged(elementId);
                }

                break;
            }
        }
    }
}
