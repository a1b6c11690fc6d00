/*
 * Holds a time event's schedule as sorted sets of minutes, hours, days of month, months and
 * weekdays, plus an optional year, a raw year bitmask, an enabled flag and a trigger kind. Only
 * the five editable flags carry @Expose; the schedule fields are set through the setters. Two
 * static helpers build locale-aware day and month names for showing the sets.
 */
package pl.solnolix.px272.definitions;

import android.content.Context;

import com.google.gson.annotations.Expose;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

/**
 * A time event of the driver: fires its action at the chosen minutes and hours (or at sunrise or
 * sunset) on the chosen days. The schedule is read from and written to the driver; the
 * configuration file only says which parts the user may change.
 */
public class TimeEvent extends Element {
    public static final String CLASS_NAME = "TimeEvent";

    @Expose
    private boolean timeEditable;
    @Expose
    private boolean daysOfWeekEditable;
    @Expose
    private boolean daysOfMonthEditable;
    @Expose
    private boolean monthsEditable;
    @Expose
    private boolean yearsEditable;
    private boolean enabled;
    private boolean rawYearCheckEnabled;
    private int rawYearBitmask;
    /** Null when the event is not bound to one year. */
    private Integer year;
    /**
     * TreeSet keeps each set sorted ascending and drops duplicates. The setters swap in the
     * caller's set as given, so after a setter call the order depends on the set type passed in.
     */
    private Set<Integer> minutes = new TreeSet<>();
    private Set<Integer> hours = new TreeSet<>();
    private Set<Integer> daysOfMonth = new TreeSet<>();
    private Set<Integer> months = new TreeSet<>();
    /** 1 = Monday … 7 = Sunday. */
    private Set<Integer> daysOfWeek = new TreeSet<>();
    private TriggerType triggerType = TriggerType.TIME;

    public TimeEvent() {
    }

    /** Short day names, Monday first: entry i is day i + 1. */
    public static String[] dayShortLabels(Context context) {
        // getShortWeekdays gives eight entries: index 0 is unused and Calendar.SUNDAY (1) through
        // SATURDAY (7) hold the names.
        String[] names = DateFormatSymbols.getInstance(context.getResources().getConfiguration().locale).getShortWeekdays();
        String[] labels = new String[7];
        for (int i = 0; i < 7; i++) {
            // Shifts to Monday first: i=0 gives (1%7)+1=2, MONDAY; i=5 gives 7, SATURDAY; i=6
            // gives (7%7)+1=1, SUNDAY.
            labels[i] = names[(i + 1) % 7 + Calendar.SUNDAY];
        }
        return labels;
    }

    /** Full month names: entry i is month i + 1. */
    public static String[] monthFullLabels(Context context) {
        // getMonths returns thirteen entries, the last one for a thirteenth month, so only the
        // first twelve are copied.
        String[] names = DateFormatSymbols.getInstance(context.getResources().getConfiguration().locale).getMonths();
        String[] labels = new String[12];
        System.arraycopy(names, 0, labels, 0, 12);
        return labels;
    }

    @Override
    public String getElementClass() {
        return CLASS_NAME;
    }

    /**
     * The getters return the live sets, so adding or removing through them changes this event
     * directly.
     */
    public Set<Integer> getDaysOfMonth() {
        return daysOfMonth;
    }

    public Set<Integer> getDaysOfWeek() {
        return daysOfWeek;
    }

    public Set<Integer> getHours() {
        return hours;
    }

    public Set<Integer> getMinutes() {
        return minutes;
    }

    public Set<Integer> getMonths() {
        return months;
    }

    public int getRawYearBitmask() {
        return rawYearBitmask;
    }

    public TriggerType getTriggerType() {
        return triggerType;
    }

    /**
     * Null when the event is bound to no single year; callers must check before unboxing.
     */
    public Integer getYear() {
        return year;
    }

    public boolean isDaysOfMonthEditable() {
        return daysOfMonthEditable;
    }

    public boolean isDaysOfWeekEditable() {
        return daysOfWeekEditable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMonthsEditable() {
        return monthsEditable;
    }

    public boolean isTimeEditable() {
        return timeEditable;
    }

    public boolean isYearsEditable() {
        return yearsEditable;
    }

    public void setDaysOfMonth(Set<Integer> daysOfMonth) {
        this.daysOfMonth = daysOfMonth;
    }

    public void setDaysOfWeek(Set<Integer> daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHours(Set<Integer> hours) {
        this.hours = hours;
    }

    public void setMinutes(Set<Integer> minutes) {
        this.minutes = minutes;
    }

    public void setMonths(Set<Integer> months) {
        this.months = months;
    }

    public void setRawYearBitmask(int rawYearBitmask) {
        this.rawYearBitmask = rawYearBitmask;
    }

    public void setRawYearCheckEnabled(boolean rawYearCheckEnabled) {
        this.rawYearCheckEnabled = rawYearCheckEnabled;
    }

    public void setTriggerType(TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    /**
     * A new event starts as TIME; SUNRISE and SUNSET stand in for a fixed hour and minute.
     */
    public enum TriggerType {
        TIME, SUNRISE, SUNSET
    }
}
