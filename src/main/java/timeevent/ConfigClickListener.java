package timeevent;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.TimeEvent;
import pl.solnolix.px272.time_event_activity.TimeEventConfigActivity;

/**
 * Buttons of the time event screen. Modes 0, 1 and 2 pick the trigger (time, sunrise, sunset).
 * Mode 3 (OK) puts the chosen values into the event, writes it to the driver off the main thread,
 * announces the change and closes the screen. Mode 4 (Cancel) closes without writing.
 */
public final class ConfigClickListener implements View.OnClickListener {

    public final int mode;
    public final TimeEventConfigActivity activity;

    public ConfigClickListener(TimeEventConfigActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.setTriggerType(TimeEvent.TriggerType.TIME);
                break;
            case 1:
                activity.setTriggerType(TimeEvent.TriggerType.SUNRISE);
                break;
            case 2:
                activity.setTriggerType(TimeEvent.TriggerType.SUNSET);
                break;
            case 3: {
                final TimeEvent event = activity.event;
                event.setTriggerType(activity.triggerType);
                event.setHours(TimeEventConfigActivity.collectSelectedKeys(activity.hourViews));
                event.setMinutes(TimeEventConfigActivity.collectSelectedKeys(activity.minuteViews));
                event.setDaysOfWeek(TimeEventConfigActivity.collectSelectedKeys(activity.dayOfWeekViews));
                event.setDaysOfMonth(TimeEventConfigActivity.collectSelectedKeys(activity.dayOfMonthViews));
                event.setMonths(TimeEventConfigActivity.collectSelectedKeys(activity.monthViews));
                event.setYear(activity.yearToggleView.isSelected() ? activity.yearPicker.getValue() : null);

                final Intent updated = new Intent("pl.solnolix.272.action_time_event_updated");
                updated.putExtra("extra_zone_position", activity.zonePosition);
                updated.putExtra("extra_element_position", activity.elementPosition);
                final Context context = activity.getApplicationContext();
                // setTimeEventConfig waits for the driver's answer, so it must not run on the main
                // thread.
                new Thread(() -> {
                    DriversSingleton.getCommunication(context).setTimeEventConfig(event);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(updated);
                }).start();
                activity.finish();
                break;
            }
            default:
                activity.finish();
        }
    }
}
