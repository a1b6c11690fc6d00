package confirm;

import java.util.Arrays;

import app.colorpicker.dialog.DialogCallback;
import app.common.ColorChangeListener;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.devices.channels.DMXValues;
import pl.solnolix.px272.editable_scene_activity.EditableSceneActivity;
import pl.solnolix.px272.master_speed_activity.TorsaNexActivty;

/**
 * Buttons of a save question. Mode 9 is the scene editor's: confirming stores the edited scene on
 * the driver; mode 10 is the master and speed screen's: confirming stores the element's master and
 * speed. Either answer then goes on with the step that asked.
 */
public final class ConfirmClickListener implements DialogCallback {
    public final Object host;
    public final Object next;
    public final int mode;

    public ConfirmClickListener(Object host, Object next, int mode) {
        this.host = host;
        this.next = next;
        this.mode = mode;
    }

    @Override
    public void onConfirm() {
        switch (mode) {
            case 9: {
                EditableSceneActivity activity = (EditableSceneActivity) host;
                if (DriversSingleton.getCurrentDriver().isLogged()) {
                    DriversSingleton.getCommunication(activity.getApplicationContext()).sendSaveScene(
                            DriversSingleton.getCurrentDriver().getCurrentUser().getCurrentEditableScene().getIndex());
                    // The stored scene now holds these values.
                    activity.savedDmxValues = Arrays.copyOf(DMXValues.getArray(), DMXValues.getArray().length);
                }
                ((ColorChangeListener) next).run();
                break;
            }
            case 10: {
                TorsaNexActivty activity = (TorsaNexActivty) host;
                if (activity.communication != null) {
                    activity.communication.saveElementTorsaNex(activity.element);
                }
                ((Runnable) next).run();
                break;
            }
        }
    }

    @Override
    public void onCancel() {
        switch (mode) {
            case 9:
            case 10:
                ((Runnable) next).run();
                break;
        }
    }
}
