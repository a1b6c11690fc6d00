/*
 * Row holder adding one switch field, which stays null until it is assigned.
 */
package app.channel.ui;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class SwitchHolder extends BaseRowHolder {
    public SwitchCompat toggleSwitch;

    public SwitchHolder(View view) {
        super(view);
    }
}
