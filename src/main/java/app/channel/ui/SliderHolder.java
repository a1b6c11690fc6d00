/*
 * Row holder adding a vertical seek bar and a level text, both null until assigned after
 * construction.
 */
package app.channel.ui;

import android.view.View;
import android.widget.TextView;

import pl.solnolix.px272.custom_ui.VerticalSeekBar;

public final class SliderHolder extends BaseRowHolder {
    public VerticalSeekBar levelSeekBar;
    public TextView levelText;

    public SliderHolder(View view) {
        super(view);
    }
}
