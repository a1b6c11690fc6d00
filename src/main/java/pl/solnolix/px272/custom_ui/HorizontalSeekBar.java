package pl.solnolix.px272.custom_ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The horizontal slider of the master and speed screens.
 */
public class HorizontalSeekBar extends AppCompatSeekBar {

    public HorizontalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
