/*
 * Channel holder with on and off buttons that setOn keeps in opposite activated states.
 */
package app.channel.ui;

import android.view.View;
import android.widget.Button;

public final class ToggleButtonsHolder extends BaseChannelHolder {
    public Button onButton;
    public Button offButton;

    /**
     * Both buttons are written on every call, so exactly one ends up activated. Both fields must
     * be assigned first.
     */
    public final void setOn(boolean isOn) {
        Button off = this.offButton;
        Button on = this.onButton;
        if (isOn) {
            on.setActivated(true);
            off.setActivated(false);
            return;
        }
        off.setActivated(true);
        on.setActivated(false);
    }

    public ToggleButtonsHolder(View view) {
        super(view);
    }
}
