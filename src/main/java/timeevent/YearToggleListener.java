package timeevent;

import android.view.View;

import pl.solnolix.px272.time_event_activity.TimeEventConfigActivity;

/**
 * Click on the year option: binds the event to the year in the picker, or frees it from any year;
 * the picker shows only while a year is chosen, and the years summary follows.
 */
public final class YearToggleListener implements View.OnClickListener {

    public final TimeEventConfigActivity activity;
    public final View pickerWrapper;

    public YearToggleListener(TimeEventConfigActivity activity, View pickerWrapper) {
        this.activity = activity;
        this.pickerWrapper = pickerWrapper;
    }

    @Override
    public final void onClick(View view) {
        boolean active = !activity.yearToggleView.isSelected();
        activity.yearToggleView.setSelected(active);
        pickerWrapper.setVisibility(active ? View.VISIBLE : View.GONE);
        for (SectionRow row : activity.sectionHolders) {
            row.label.setText(row.config.getSummary());
        }
    }
}
