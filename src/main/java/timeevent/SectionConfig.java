package timeevent;

import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.TimeEvent;
import pl.solnolix.px272.time_event_activity.TimeEventConfigActivity;

/**
 * Names one section of the time event screen by kind. The activity switches on the kind of the
 * first config to build the section's cells (0 hours, 8 minutes, 1 days of month, 3 months, 5
 * year, any other days of week); the second config gives the summary of the current choices
 * (7 hours, 9 minutes, 11 days of week, 2 days of month, 4 months, any other year).
 */
public final class SectionConfig {

    public final int kind;
    public final TimeEventConfigActivity activity;

    public SectionConfig(TimeEventConfigActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final String getSummary() {
        String summary;
        switch (kind) {
            case 7:
                return activity.summarizeSelection(activity.hourViews, "%02d");
            case 9:
                return activity.summarizeSelection(activity.minuteViews, "%02d");
            case 11:
                summary = TimeEventConfigActivity.joinLabels(
                        TimeEventConfigActivity.collectSelectedKeys(activity.dayOfWeekViews),
                        TimeEvent.dayShortLabels(activity));
                break;
            case 2:
                return activity.summarizeSelection(activity.dayOfMonthViews, "%d");
            case 4:
                summary = TimeEventConfigActivity.joinLabels(
                        TimeEventConfigActivity.collectSelectedKeys(activity.monthViews),
                        TimeEvent.monthFullLabels(activity));
                break;
            default:
                summary = activity.yearToggleView.isSelected() ? String.valueOf(activity.yearPicker.getValue()) : "";
        }
        return summary.isEmpty() ? activity.getString(R.string.news_value_empty) : summary;
    }
}
