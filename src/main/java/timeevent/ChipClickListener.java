package timeevent;

import android.view.View;
import android.widget.TextView;

import pl.solnolix.px272.time_event_activity.TimeEventConfigActivity;

/**
 * Click on one choice of a section (mode 0 an hour, 1 a month, 2 a day of the week, 3 a minute,
 * 4 a day of the month): the choice is selected or unselected, and the section summaries follow.
 */
public final class ChipClickListener implements View.OnClickListener {

    public final int mode;
    public final TextView cell;

    public ChipClickListener(TextView cell, int mode) {
        this.mode = mode;
        this.cell = cell;
    }

    @Override
    public final void onClick(View view) {
        cell.setSelected(!cell.isSelected());
        TimeEventConfigActivity activity = (TimeEventConfigActivity) cell.getContext();
        for (SectionRow row : activity.sectionHolders) {
            row.label.setText(row.config.getSummary());
        }
    }
}
