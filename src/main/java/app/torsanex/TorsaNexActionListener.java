/*
 * Click handler for the activity, where mode chooses the action. Mode 0 saves the edited element
 * and closes the activity. Any other mode opens a choice dialog whose selection is handled by
 * ActionMenuCallback.
 */
package app.torsanex;

import app.common.ActionMenuCallback;

import android.view.View;

import app.colorpicker.dialog.ChoiceDialogFragment;

import pl.solnolix.px272.R;
import pl.solnolix.px272.master_speed_activity.TorsaNexActivty;

public final class TorsaNexActionListener implements View.OnClickListener {

    public final int mode;
    public final TorsaNexActivty activity;

    public TorsaNexActionListener(TorsaNexActivty activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // Without a communication object nothing is saved and the activity stays open.
                if (activity.communication != null) {
                    activity.communication.saveElementTorsaNex(activity.element);

                    activity.finish();
                }
            } break;
            default: {
                ChoiceDialogFragment choiceDialogFragment = ChoiceDialogFragment.newInstance(activity.getString(R.string.Dimmer));

                choiceDialogFragment.listener = new ActionMenuCallback(8, activity);

                choiceDialogFragment.show(activity.getSupportFragmentManager(), "ActionMenu");
            }
        }

    }
}
