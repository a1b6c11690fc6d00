package app.common;

import app.colorpicker.dialog.ChoiceCallback;

import pl.solnolix.px272.master_speed_activity.TorsaNexActivty;

/**
 * Handles the choice of an action menu (ChoiceDialogFragment); mode tells which menu it is, owner
 * is the screen that opened it.
 */
public final class ActionMenuCallback implements ChoiceCallback {
    public final int mode;
    public final Object owner;

    public ActionMenuCallback(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onChoice(int index) {
        switch (this.mode) {
            case 8: {
                // The TorsaNex menu of the master and speed screen: its one item ("Dimmer") stores
                // the current master and speed on the driver and keeps the screen open.
                TorsaNexActivty activity = (TorsaNexActivty) this.owner;
                if (index == 0 && activity.communication != null) {
                    activity.communication.saveElementTorsaNex(activity.element);
                }
                return;
            }
        }
    }
}
