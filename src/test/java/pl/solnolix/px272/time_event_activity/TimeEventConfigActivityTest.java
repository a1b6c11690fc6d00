/*
 * Opens TimeEventConfigActivity after StandIn.logIn, using the zone and element positions a grid
 * tap would send. It then edits a time event through section headers, hour and day views, trigger
 * buttons and the year picker. OK writes the event to the controller and sends the UPDATED
 * broadcast, which the tests take with standIn.next. They then read the controller's raw record as
 * bitmasks, or log in again to read the event back. Cancel and locked sections are checked to
 * leave the event unchanged.
 */
package pl.solnolix.px272.time_event_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.solnolix.px272.R;
import pl.solnolix.px272.StandIn;
import pl.solnolix.px272.definitions.TimeEvent;
import pl.solnolix.px272.definitions.Zone;
import stub.Controller;

/** The time event screen, opened as the element grid opens it, against the controller stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TimeEventConfigActivityTest {
    /**
     * Action broadcast once OK has written the event, carrying the zone and element positions.
     */
    private static final String UPDATED = "pl.solnolix.272.action_time_event_updated";

    @Rule
    public final StandIn standIn = new StandIn();

    private Zone logIn(int zonePosition) {
        // Listening starts before login so the broadcast after OK can be taken; calling logIn
        // again reloads the configuration from the driver.
        standIn.listen(UPDATED);
        return standIn.logIn().get(zonePosition);
    }

    /** A tap on the time event in the grid: the zone's position and the element's position in it. */
    private TimeEventConfigActivity open(int zonePosition, Zone zone, int timeEventIndex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeEventConfigActivity.class);
        intent.putExtra("arg_zone_position", zonePosition);
        // The element position is the event's index among all the zone's elements, not among time
        // events; for Lights on in Garden that is 7.
        intent.putExtra("arg_element_position", zone.getAllElements().indexOf(zone.getTimeEventAtIndex(timeEventIndex)));
        return Robolectric.buildActivity(TimeEventConfigActivity.class, intent).setup().get();
    }

    private static void openSection(TimeEventConfigActivity activity, int rowId) {
        // A section's views are shown only after its header is tapped.
        activity.findViewById(rowId).findViewById(R.id.sectionHeader).performClick();
    }

    @Test
    public void okWritesTheChangedHourAndWeekdayToTheDriver() {
        Zone garden = logIn(0);
        TimeEventConfigActivity activity = open(0, garden, 0);
        assertEquals("Lights on", ((TextView) activity.findViewById(R.id.time_event_name)).getText().toString());
        TextView hoursSummary = activity.findViewById(R.id.sectionHours).findViewById(R.id.sectionValue);
        assertEquals("18", hoursSummary.getText().toString());

        openSection(activity, R.id.sectionHours);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sectionHoursGrid).getVisibility());
        // hourViews is indexed by hour, so index 7 adds hour 7 to the existing 18, giving the
        // summary 07, 18.
        activity.hourViews.get(7).performClick();
        assertEquals("07, 18", hoursSummary.getText().toString());
        openSection(activity, R.id.sectionDaysOfWeek);
        // The view at index 3 comes back as day 3 and is stored as bit 2, so day d is bit d - 1.
        activity.dayOfWeekViews.get(3).performClick();
        activity.findViewById(R.id.buttonOk).performClick();

        assertTrue(activity.isFinishing());
        Intent updated = standIn.next(UPDATED);
        assertEquals(0, updated.getIntExtra("extra_zone_position", -1));
        assertEquals(garden.getAllElements().indexOf(garden.getTimeEventAtIndex(0)),
                updated.getIntExtra("extra_element_position", -1));
        // The controller keeps bitmasks: hours 7 and 18 are bits 7 and 18, and the single minute
        // 30 is bit 30 of a long.
        Controller.TimeEventConfig written = standIn.controller.timeEvent(0);
        assertEquals(1 << 7 | 1 << 18, written.hours());
        assertEquals(1 << 2, written.daysOfWeek());
        assertEquals(1L << 30, written.minutes());

        // A fresh login decodes the masks back into sets.
        TimeEvent readBack = logIn(0).getTimeEventAtIndex(0);
        assertEquals(new TreeSet<>(Arrays.asList(7, 18)), readBack.getHours());
        assertEquals(new TreeSet<>(Arrays.asList(3)), readBack.getDaysOfWeek());
    }

    @Test
    public void cancelLeavesTheEventAsItWas() {
        TimeEventConfigActivity activity = open(0, logIn(0), 0);
        openSection(activity, R.id.sectionHours);
        activity.hourViews.get(7).performClick();
        // Cancel after an edit: both the activity's event and the controller keep hour 18 alone.
        activity.findViewById(R.id.buttonCancel).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(new TreeSet<>(Arrays.asList(18)), activity.event.getHours());
        assertEquals(new TreeSet<>(Arrays.asList(18)), logIn(0).getTimeEventAtIndex(0).getHours());
        // Only bit 18 at the controller shows nothing was written.
        assertEquals(1 << 18, standIn.controller.timeEvent(0).hours());
    }

    @Test
    public void sunriseTriggerHidesTheTimeAndIsWrittenAsDawn() {
        TimeEventConfigActivity activity = open(0, logIn(0), 0);
        activity.findViewById(R.id.time_trigger_sunrise).performClick();
        // A sunrise trigger takes no clock time, so the time fields are hidden and the time button
        // is deselected.
        assertEquals(View.GONE, activity.findViewById(R.id.timeFieldsContainer).getVisibility());
        assertTrue(activity.findViewById(R.id.time_trigger_sunrise).isSelected());
        assertFalse(activity.findViewById(R.id.time_trigger_time).isSelected());
        activity.findViewById(R.id.buttonOk).performClick();

        standIn.next(UPDATED);
        // Of flag bits 7 and 8, masked from the others, only bit 7 is set for sunrise.
        assertEquals(1 << 7, standIn.controller.timeEvent(0).flags() & (1 << 7 | 1 << 8));
    }

    @Test
    public void onlyTheChosenSunTriggerShowsItsPanel() {
        TimeEventConfigActivity activity = open(0, logIn(0), 0);
        // With the time trigger, the sunrise panel is INVISIBLE, which keeps its space, rather
        // than GONE.
        assertEquals(View.INVISIBLE, activity.sunrisePanel.getVisibility());
        activity.findViewById(R.id.time_trigger_sunrise).performClick();
        assertEquals(View.VISIBLE, activity.sunrisePanel.getVisibility());
        assertEquals(View.INVISIBLE, activity.sunsetPanel.getVisibility());
    }

    @Test
    public void choosingAYearBindsTheEventToIt() {
        TimeEventConfigActivity activity = open(0, logIn(0), 0);
        openSection(activity, R.id.sectionYears);
        // Visibility is held by the picker's parent, which stays GONE until the year toggle is
        // tapped.
        View picker = (View) activity.yearPicker.getParent();
        assertEquals(View.GONE, picker.getVisibility());
        activity.yearToggleView.performClick();
        assertEquals(View.VISIBLE, picker.getVisibility());
        // The picker starts at the current year from the device calendar, which the section
        // summary shows.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(String.valueOf(year), ((TextView) activity.findViewById(R.id.sectionYears)
                .findViewById(R.id.sectionValue)).getText().toString());
        activity.findViewById(R.id.buttonOk).performClick();

        standIn.next(UPDATED);
        assertEquals(year, standIn.controller.timeEvent(0).year());
        // The chosen year is written as it is, and flag bit 5 is set with it.
        assertEquals(1 << 5, standIn.controller.timeEvent(0).flags() & 1 << 5);
    }

    @Test
    public void sectionsTheConfigurationLocksCannotBeChanged() {
        // Time event 1 of zone 1, Lights off, whose configuration locks days of month and months
        // but not days of week.
        TimeEventConfigActivity activity = open(1, logIn(1), 1);
        assertEquals("Lights off", activity.event.getLabel());
        assertFalse(activity.dayOfMonthViews.get(1).isEnabled());
        assertFalse(activity.monthViews.get(1).isEnabled());
        assertTrue(activity.dayOfWeekViews.get(1).isEnabled());
        // A locked section's name ends with the read-only string.
        assertTrue(((TextView) activity.findViewById(R.id.sectionMonths).findViewById(R.id.sectionName))
                .getText().toString().endsWith(activity.getString(R.string.news_filter_read_only)));
    }
}
