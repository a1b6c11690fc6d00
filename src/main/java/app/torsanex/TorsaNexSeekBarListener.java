/*
 * Applies seek bar changes in the activity to its element live: mode 0 handles the master bar and
 * any other mode handles the speed bar. Each change is stored on the activity, shown through its
 * display method, written into the element by concrete type, and sent to the device when the
 * driver is logged in. The touch start and stop callbacks do nothing in any mode.
 */
package app.torsanex;

import android.widget.SeekBar;

import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Element;
import pl.solnolix.px272.definitions.Movie;
import pl.solnolix.px272.definitions.Program;
import pl.solnolix.px272.definitions.Scene;
import pl.solnolix.px272.master_speed_activity.TorsaNexActivty;

public final class TorsaNexSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final int mode;
    public final TorsaNexActivty activity;

    public TorsaNexSeekBarListener(TorsaNexActivty activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    /**
     * fromUser is ignored, so progress set from code is applied and sent just like a drag.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0: {
                TorsaNexActivty torsaNexActivity = activity;

                // The master value is recorded and displayed before the type check, so it changes
                // even for an element of another type.
                torsaNexActivity.initialMaster = progress;
                torsaNexActivity.showMaster(progress);

                Element torsaNexElement = torsaNexActivity.element;
                if (torsaNexElement instanceof Scene) {
                    ((Scene) torsaNexElement).setMaster(progress);

                    // When logged out, the element changes only locally; for example, progress 70
                    // on a Scene sets its master to 70 without sending anything.
                    if (DriversSingleton.getCurrentDriver().isLogged()) {
                        DriversSingleton.getCommunication(torsaNexActivity.getApplicationContext()).sendMaster((Scene) torsaNexActivity.element);
                    }

                } else if (torsaNexElement instanceof Movie) {
                    ((Movie) torsaNexElement).setMaster(progress);

                    if (DriversSingleton.getCurrentDriver().isLogged()) {
                        DriversSingleton.getCommunication(torsaNexActivity.getApplicationContext()).sendMaster((Movie) torsaNexActivity.element);
                    }
                }
                else if (torsaNexElement instanceof Program) {
                    ((Program) torsaNexElement).setMaster(progress);

                    if (DriversSingleton.getCurrentDriver().isLogged()) {
                        DriversSingleton.getCommunication(torsaNexActivity.getApplicationContext()).sendMaster((Program) torsaNexActivity.element);
                    }
                }
            } break;
            default: {
                TorsaNexActivty torsaNexActivity = activity;

                // Speed applies only to programs and movies. For a Scene or any other element
                // nothing is stored, shown or sent, unlike the master branch.
                Element torsaNexElement = torsaNexActivity.element;
                if (torsaNexElement instanceof Program) {
                    torsaNexActivity.initialSpeed = progress;
                    ((Program) torsaNexElement).setSpeed(progress);
                    torsaNexActivity.showSpeed(progress);

                    if (DriversSingleton.getCurrentDriver().isLogged()) {
                        DriversSingleton.getCommunication(torsaNexActivity.getApplicationContext()).sendSpeed((Program) torsaNexActivity.element);
                    }
                }
                else if (torsaNexElement instanceof Movie) {
                    torsaNexActivity.initialSpeed = progress;
                    ((Movie) torsaNexElement).setSpeed(progress);
                    torsaNexActivity.showSpeed(progress);

                    if (DriversSingleton.getCurrentDriver().isLogged()) {
                        DriversSingleton.getCommunication(torsaNexActivity.getApplicationContext()).sendSpeed((Movie) torsaNexActivity.element);
                    }
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Nothing is needed when a drag starts, because values are applied continuously in
        // onProgressChanged.
        switch (mode)  {
            case 0:
            default:
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Nothing happens when a drag ends either, so there is no separate commit on release;
        // saving is left to TorsaNexActionListener mode 0.
        switch (mode)  {
            case 0:
            default:
        }
    }
}
