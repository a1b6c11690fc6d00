/*
 * Handles a choice from an element's option dialog in a zone grid. Editing a scene stores that
 * scene as the current user's editable scene and then opens the editor, while the master option
 * asks the communication layer to start master mode for the element in this zone.
 */
package app.callbacks;

import android.content.DialogInterface;

import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Element;
import pl.solnolix.px272.definitions.Scene;
import pl.solnolix.px272.definitions.User;
import pl.solnolix.px272.editable_scene_activity.EditableSceneActivity;

public final class ElementChoiceClickListener implements DialogInterface.OnClickListener {

    // variables
    public final ZoneElementsFragment fragment;
    /**
     * Index into the zone's element list, used both to fetch the scene and as the editor's element
     * position.
     */
    public final int position;
    public final Element element;

    // constructors
    public ElementChoiceClickListener(ZoneElementsFragment fragment, int position, Element element) {
        this.fragment = fragment;
        this.position = position;
        this.element = element;
    }

    // methods
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which holds the resource id of the chosen option
        switch (which) {
            case R.id.action_edit_scene: {
                User selectedUser = DriversSingleton.getCurrentDriver().getCurrentUser();
                // Re-reads the element from the zone and casts it to Scene, and sets it before the
                // editor launches.
                selectedUser.setCurrentEditableScene((Scene) fragment.zone.getAllElements().get(position));
                EditableSceneActivity.launch(fragment.getActivity(), fragment.zonePosition, position);

                break;
            }
            // Any other which value falls through the switch and does nothing.
            case R.id.action_master: {
                DriversSingleton.getCommunication(fragment.getActivity().getApplicationContext())
                        .startElementMasterMode(element, fragment.zonePosition);

                break;
            }
        }
    }
}
