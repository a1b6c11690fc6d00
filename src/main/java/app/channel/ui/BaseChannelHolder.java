/*
 * Base for channel row view holders. The constructor finds two vertical seek bars, an overlay view
 * and three text views in the row layout, and prepares each bar it finds for values from 0 to 255.
 */
package app.channel.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import pl.solnolix.px272.custom_ui.VerticalSeekBar;

public abstract class BaseChannelHolder extends RecyclerView.ViewHolder {
    /**
     * Assigned in the constructor. BtbControlHolder looks up a child view inside it without a null
     * check, so layouts used with that holder need this view.
     */
    public View overlayView = null;
    public final TextView summaryText;
    public final TextView labelText;
    public final TextView detailText;
    public final VerticalSeekBar leftSeekBar;
    public final VerticalSeekBar rightSeekBar;

    public BaseChannelHolder(View view) {
        super(view);
        // A layout may lack either seek bar, so each one is null-checked. A bar that is present
        // has its padding cleared and its maximum set to 255.
        this.leftSeekBar = (VerticalSeekBar) view.findViewById(2131296774);
        this.rightSeekBar = (VerticalSeekBar) view.findViewById(2131296775);
        VerticalSeekBar leftBar = this.leftSeekBar;
        if (leftBar != null) {
            leftBar.setPadding(0, 0, 0, 0);
            this.leftSeekBar.setMax(255);
        }
        VerticalSeekBar rightBar = this.rightSeekBar;
        if (rightBar != null) {
            rightBar.setPadding(0, 0, 0, 0);
            this.rightSeekBar.setMax(255);
        }
        this.overlayView = view.findViewById(2131296661);
        // These lookups are not checked, so a field is null when its layout lacks that id.
        this.labelText = (TextView) view.findViewById(2131296892);
        this.summaryText = (TextView) view.findViewById(2131296891);
        this.detailText = (TextView) view.findViewById(2131296868);
    }
}
