/*
 * One click listener class serves three scene edit actions, chosen by the which value given at
 * construction.
 */
package app.channel.ui;

import android.view.View;

import java.util.Arrays;

import app.common.ColorChangeListener;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.devices.channels.DMXValues;
import pl.solnolix.px272.editable_scene_activity.EditableSceneActivity;

public final class SceneActionClickListener implements View.OnClickListener {
    public final SceneEditFragment fragment;
    public final int which;

    public SceneActionClickListener(SceneEditFragment sceneEditFragment, int which) {
        this.which = which;
        this.fragment = sceneEditFragment;
    }

    @Override
    public final void onClick(View view) {
        // For which 0, nothing happens unless the current driver is logged in. For which 1, the
        // save command depends on login, but the activity always finishes. Any other value, not
        // only 2, turns edit mode off.
        switch (which) {
            case 0:
                if (DriversSingleton.getCurrentDriver().isLogged()) {
                    // Arrays.equals compares the arrays element by element and is also true when
                    // both are null. When the live DMX values match the saved ones,
                    // showTorsaNexDialog is called directly; otherwise the activity first asks the
                    // user to confirm saving. The cast requires the host activity to be an
                    // EditableSceneActivity.
                    if (Arrays.equals(DMXValues.getArray(), ((EditableSceneActivity) this.fragment.getActivity()).savedDmxValues)) {
                        this.fragment.showTorsaNexDialog();
                        return;
                    } else {
                        ((EditableSceneActivity) this.fragment.getActivity()).showSaveConfirmDialog(new ColorChangeListener(24, this.fragment));
                        return;
                    }
                }
                return;
            case 1:
                if (DriversSingleton.getCurrentDriver().isLogged()) {
                    DriversSingleton.getCommunication(this.fragment.getActivity().getApplicationContext()).sendSaveScene(this.fragment.scene.getIndex());
                }
                // This runs even when the driver is not logged in, so the screen closes without
                // sending a save.
                this.fragment.getActivity().finish();
                return;
            default:
                this.fragment.setEditMode(false);
                return;
        }
    }
}
