package app.channel.ui;

import G1.r0_2;

import android.view.View;
import android.widget.TextView;

import pl.solnolix.px272.custom_ui.VerticalSeekBar;

/**
 * Shared view lookups for channel rows. Any view missing from a given layout stays null.
 */
public abstract class BaseChannelHolder extends r0_2 {
    public View overlayView = null;
    public final TextView summaryText;
    public final TextView txtName;
    public final TextView txtValue;
    public final VerticalSeekBar vseekBarLeft;
    public final VerticalSeekBar vseekBarRight;

    public BaseChannelHolder(View view) {
        super(view);
        this.vseekBarLeft = (VerticalSeekBar) view.findViewById(2131296774);
        this.vseekBarRight = (VerticalSeekBar) view.findViewById(2131296775);
        VerticalSeekBar leftBar = this.vseekBarLeft;
        // Vertical bars lose their padding and get a 0..255 range. A bar missing from the layout
        // is skipped.
        if (leftBar != null) {
            leftBar.setPadding(0, 0, 0, 0);
            this.vseekBarLeft.setMax(255);
        }
        VerticalSeekBar rightBar = this.vseekBarRight;
        if (rightBar != null) {
            rightBar.setPadding(0, 0, 0, 0);
            this.vseekBarRight.setMax(255);
        }
        // This is assigned before subclass constructors run, so they can read overlayView. It is
        // null if the layout has no such view.
        this.overlayView = view.findViewById(2131296661);
        this.txtName = (TextView) view.findViewById(2131296892);
        this.summaryText = (TextView) view.findViewById(2131296891);
        this.txtValue = (TextView) view.findViewById(2131296868);
    }
}
