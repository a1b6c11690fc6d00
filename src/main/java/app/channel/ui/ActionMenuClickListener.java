/*
 * Builds and shows the action menu of a scene edit screen when its view is clicked. The menu has
 * two entries in every mode and three more in edit mode, and it is shown in a choice dialog that
 * reports the selection to an ActionMenuCallback bound to the same fragment.
 */
package app.channel.ui;

import android.view.View;

import java.util.ArrayList;

import app.common.ActionMenuCallback;
import app.colorpicker.dialog.ChoiceDialogFragment;

public final class ActionMenuClickListener implements View.OnClickListener {
    public final boolean editMode;
    public final SceneEditFragment fragment;

    public ActionMenuClickListener(SceneEditFragment sceneEditFragment, boolean editMode) {
        this.fragment = sceneEditFragment;
        this.editMode = editMode;
    }

    @Override
    public final void onClick(View view) {
        // The two fixed entries are added first, so they sit at positions 0 and 1 in both modes.
        // Edit mode appends three more at positions 2 to 4, for five in all.
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.fragment.getString(2131820590));
        arrayList.add(this.fragment.getString(2131820589));
        if (this.editMode) {
            arrayList.add(this.fragment.getString(2131820588));
            arrayList.add(this.fragment.getString(2131820574));
            arrayList.add(this.fragment.getString(2131820582));
        }
        ChoiceDialogFragment newInstance = ChoiceDialogFragment.newInstance((String[]) arrayList.toArray(new String[0]));
        // The listener is attached before show, so it is in place when the dialog appears.
        newInstance.listener = new ActionMenuCallback(6, this.fragment);
        newInstance.show(this.fragment.requireActivity().getSupportFragmentManager(), "ActionMenu");
    }
}
