/*
 * Click handler that resets the activity's speed bar: mode 0 sets it to 100 and any other mode
 * sets it to 0.
 */
package app.torsanex;

import android.view.View;

import pl.solnolix.px272.master_speed_activity.TorsaNexActivty;

public final class TorsaNexResetListener implements View.OnClickListener {

    public final int mode;
    public final TorsaNexActivty activity;

    public TorsaNexResetListener(TorsaNexActivty activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // setProgress clamps the value to the bar's maximum and notifies the bar's change
                // listener only when the value actually changes.
                activity.speedSeekBar.setProgress(100);
            } break;
            default: {
                activity.speedSeekBar.setProgress(0);
            }
        }
    }
}
