/*
 * Lets the user edit one time event's schedule: its trigger (fixed time, sunrise or sunset) and
 * the hours, minutes, days of week, days of month, months and year it fires on. onCreate finds the
 * event through the current driver's user zones using two positions passed in the intent, then
 * calls bindSection for each collapsible section. bindSection builds one selectable cell per
 * value, pre-selects the values stored in the event and greys out sections the event marks as not
 * editable. The cell maps keyed by value, together with triggerType and the year picker, hold the
 * on-screen selection, which helpers such as collectSelectedKeys and summarizeSelection read back.
 * Click handling is done by listener classes that receive this activity and an integer index.
 */
package pl.solnolix.px272.time_event_activity;

import timeevent.ChipClickListener;
import timeevent.ConfigClickListener;
import timeevent.SectionConfig;
import timeevent.SectionRow;
import timeevent.SectionToggleListener;
import timeevent.YearToggleListener;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import pl.solnolix.px272.R;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.TimeEvent;
import pl.solnolix.px272.definitions.Zone;

public class TimeEventConfigActivity extends AppCompatActivity {

    /**
     * Parent layout holding all section rows, assigned in onCreate.
     */
    public ViewGroup container;

    /**
     * The event being edited; it is the object taken from the zone's element list at
     * elementPosition.
     */
    public TimeEvent event;
    /**
     * Trigger currently chosen on screen; setTriggerType updates it together with the toggle
     * styling and panel visibility.
     */
    public TimeEvent.TriggerType triggerType;
    /**
     * Copied from the event in onCreate before any bindSection call, because bindSection reads
     * them to style headers and disable cells.
     */
    public boolean daysOfWeekEditable, daysOfMonthEditable, monthsEditable, timeEditable, yearsEditable;
    /**
     * Intent positions used to find the event; they default to -1, so both extras must be supplied
     * or the list lookup fails.
     */
    public int zonePosition, elementPosition;
    public TextView timeTriggerView, sunriseTriggerView, sunsetTriggerView;
    public View timeFields;
    public View timeExtraFields;
    public View sunrisePanel, sunsetPanel;
    /**
     * Cells keyed by hour 0 to 23 and minute 0 to 59, inserted in ascending order so that
     * iteration follows the value order.
     */
    public final LinkedHashMap<Integer, TextView> hourViews = new LinkedHashMap<>();
    public final LinkedHashMap<Integer, TextView> minuteViews = new LinkedHashMap<>();

    /**
     * Keys are 1-based: days of week run from 1 to the label count, days of month from 1 to 31,
     * and months from 1 to 12.
     */
    public final LinkedHashMap<Integer, TextView> dayOfWeekViews = new LinkedHashMap<>();
    public final LinkedHashMap<Integer, TextView> dayOfMonthViews = new LinkedHashMap<>();
    public final LinkedHashMap<Integer, TextView> monthViews = new LinkedHashMap<>();
    /**
     * Year toggle and picker are created only by the years section in bindSection, and stay null
     * until it has run.
     */
    public TextView yearToggleView;
    public NumberPicker yearPicker;


    /**
     * One holder per bound section, in bind order: hours, minutes, days of week, days of month,
     * months, years.
     */
    public final ArrayList<SectionRow> sectionHolders = new ArrayList<>();
    public static final int defaultIndex = 0;

    /**
     * Converts density-independent pixels to pixels, truncating toward zero; with a density of 3,
     * 12 dp gives 36 px.
     */
    public final int dpToPx(int dp) {
        return (int) android.util.TypedValue.applyDimension(
                android.util.TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    /**
     * Joins the keys of the selected cells in map iteration order, each formatted with
     * formatString. For example, minutes 7 and 30 with "%02d" give "07, 30". If nothing is
     * selected, the empty-value string resource is returned.
     */
    public final String summarizeSelection(LinkedHashMap<Integer, TextView> views, String formatString) {
        StringBuilder summary = new StringBuilder();
        for (Map.Entry<Integer, TextView> entry : views.entrySet()) {
            if (entry.getValue().isSelected()) {
                if (summary.length() > 0) summary.append(", ");
                summary.append(String.format(formatString, entry.getKey()));
            }
        }
        if (summary.length() == 0) return getString(R.string.news_value_empty);
        return summary.toString();
    }

    /**
     * Maps each 1-based key to labels[k - 1] and joins the results in ascending key order. Keys
     * {2, 5} give labels[1] and labels[4]. Every key must lie between 1 and labels.length, or the
     * array access throws.
     */
    public static String joinLabels(TreeSet<Integer> keys, String[] labels) {
        StringBuilder sb = new StringBuilder();
        for (int k : keys) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(labels[k - 1]);
        }
        return sb.toString();
    }

    /**
     * Returns the keys of the selected cells as a sorted set, so the caller gets ascending order
     * whatever the map's order is.
     */
    public static TreeSet<Integer> collectSelectedKeys(Map<Integer, TextView> views) {
        TreeSet<Integer> result = new TreeSet<>();
        for (Map.Entry<Integer, TextView> e : views.entrySet()) {
            if (e.getValue().isSelected()) {
                result.add(e.getKey());
            }
        }
        return result;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_event_config);

        // A missing extra leaves -1, which the get calls below would reject.
        zonePosition = getIntent().getIntExtra("arg_zone_position", -1);
        elementPosition = getIntent().getIntExtra("arg_element_position", -1);

        // The element at elementPosition is cast to TimeEvent, so that position must hold a
        // TimeEvent.
        Zone zone = DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(zonePosition);
        event = (TimeEvent) zone.getAllElements().get(elementPosition);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        ((TextView) findViewById(R.id.time_event_name)).setText(event.getLabel());
        container = findViewById(R.id.time_event_config_container);

        // These flags must be set before bindSection runs, because it reads them for every
        // section.
        timeEditable = event.isTimeEditable();
        daysOfWeekEditable = event.isDaysOfWeekEditable();
        daysOfMonthEditable = event.isDaysOfMonthEditable();
        monthsEditable = event.isMonthsEditable();
        yearsEditable = event.isYearsEditable();

        // Trigger toggle
        timeTriggerView = findViewById(R.id.time_trigger_time);
        sunriseTriggerView = findViewById(R.id.time_trigger_sunrise);
        sunsetTriggerView = findViewById(R.id.time_trigger_sunset);
        sunsetPanel = findViewById(R.id.sunsetPanel);
        sunrisePanel = findViewById(R.id.sunrisePanel);


        // Each trigger view and, further down, each button gets this activity and its own index,
        // so one listener class serves all of them.
        timeTriggerView.setOnClickListener(new ConfigClickListener(this, 0));
        sunriseTriggerView.setOnClickListener(new ConfigClickListener(this, 1));
        sunsetTriggerView.setOnClickListener(new ConfigClickListener(this, 2));

        // Each section passes a SectionConfig pair. The first one's kind picks which cells
        // bindSection builds: 0 hours, 8 minutes, 1 days of month, 3 months, 5 years; any other
        // kind, here 10, falls to the days-of-week branch. The second one supplies the summary
        // text.
        bindSection(R.id.sectionHours, R.id.sectionHoursGrid,
                new SectionConfig(this, 0), new SectionConfig(this, 7));

        bindSection(R.id.sectionMinutes, R.id.sectionMinutesGrid,
                new SectionConfig(this, 8), new SectionConfig(this, 9));

        bindSection(R.id.sectionDaysOfWeek, R.id.sectionDaysOfWeekGrid,
                new SectionConfig(this, 10), new SectionConfig(this, 11));
        bindSection(R.id.sectionDaysOfMonth, R.id.sectionDaysOfMonthGrid,
                new SectionConfig(this, 1), new SectionConfig(this, 2));
        bindSection(R.id.sectionMonths, R.id.sectionMonthsGrid,
                new SectionConfig(this, 3), new SectionConfig(this, 4));

        bindSection(R.id.sectionYears, R.id.sectionYearsGrid,
                new SectionConfig(this, 5), new SectionConfig(this, 6));

        // The containers are looked up before setTriggerType, which shows or hides them according
        // to the trigger.
        timeFields = findViewById(R.id.timeFieldsContainer);
        timeExtraFields = findViewById(R.id.timeExtraFieldsContainer);
        setTriggerType(event.getTriggerType());

        findViewById(R.id.buttonOk).setOnClickListener(new ConfigClickListener(this, 3));
        findViewById(R.id.buttonCancel).setOnClickListener(new ConfigClickListener(this, 4));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Builds a wide text chip; month cells and the year toggle use it. Its click listener is given
     * index 1, unlike the grid cells.
     */
    public final TextView createOptionView(String text) {
        TextView option = new TextView(this);
        option.setText(text);
        option.setGravity(android.view.Gravity.CENTER);
        option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        option.setTextColor(ContextCompat.getColor(this, R.color.primaryTextColor));
        option.setBackgroundResource(R.drawable.filter_chip_bg);
        option.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10));
        option.setOnClickListener(new ChipClickListener(option, 1));
        return option;
    }

    /**
     * Ten columns, so the 24 hour cells wrap into rows of 10, 10 and 4.
     */
    public final GridLayout createGrid() {
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(10);
        grid.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return grid;
    }

    public final TextView createDayCell(String label) {
        TextView cell = new TextView(this);
        cell.setText(label);
        cell.setGravity(android.view.Gravity.CENTER);
        cell.setTextColor(ContextCompat.getColor(this, R.color.primaryTextColor));
        cell.setBackgroundResource(R.drawable.day_cell_bg);

        // Size square cells so that ten of them fit across the screen
        int totalPadding = dpToPx(32); 
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int colWidth = (screenW - totalPadding) / 10;

        // Worked example at 1080 px width and density 3: the padding is 96 px and colWidth is 98.
        // cellSize is min(180, 78) = 78, and gap is max(6, 10) = 10. scale is 26 dp, so the text
        // size is 10.4 sp, clamped between 10 and 18.
        float desiredSizePct = 0.8f;
        int cellSize = Math.min(dpToPx(60), (int) (colWidth * desiredSizePct));
        int gap = Math.max(dpToPx(2), (colWidth - cellSize) / 2);

        float maxTextSp = 18f;
        float minTextSp = 10f;
        float scale = cellSize / getResources().getDisplayMetrics().density;
        float textSp = Math.min(maxTextSp, Math.max(minTextSp, scale * 0.4f));
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSp);

        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = cellSize;
        params.height = cellSize;
        params.setMargins(gap, dpToPx(5), gap, dpToPx(5));
        cell.setLayoutParams(params);

        return cell;
    }

    /**
     * Sets the selected state, then a filled background with white text when selected, or a
     * transparent background with a fixed colour value when not.
     */
    public static void applySelectedStyle(TextView view, boolean selected) {
        view.setSelected(selected);
        view.setBackgroundResource(selected ? R.drawable.day_cell_selected : android.R.color.transparent);
        view.setTextColor(selected
                ? Color.WHITE
                : -5197643);
    }


    /**
     * Acts only when enabled is false: it disables the view and fades it to 40% alpha. A true
     * value leaves the view as it is.
     */
    public static void applyEnabledState(View view, boolean enabled) {
        if (!enabled) {
            view.setEnabled(false);
            view.setAlpha(0.4f);
        }
    }


    /**
     * Each of the three trigger views is styled as selected only when it matches type.
     */
    public final void setTriggerType(TimeEvent.TriggerType type) {
        triggerType = type;
        applySelectedStyle(timeTriggerView, type == TimeEvent.TriggerType.TIME);
        applySelectedStyle(sunriseTriggerView, type == TimeEvent.TriggerType.SUNRISE);
        applySelectedStyle(sunsetTriggerView, type == TimeEvent.TriggerType.SUNSET);

        // The sunset panel shows only for SUNSET and the sunrise panel only for SUNRISE; INVISIBLE
        // keeps their space in the layout, unlike GONE below.
        sunsetPanel.setVisibility(type == TimeEvent.TriggerType.TIME || type == TimeEvent.TriggerType.SUNRISE ? View.INVISIBLE : View.VISIBLE);
        sunrisePanel.setVisibility(type == TimeEvent.TriggerType.TIME || type == TimeEvent.TriggerType.SUNSET ? View.INVISIBLE : View.VISIBLE);

        // The null checks let this run even if the layout has no such containers. For non-TIME
        // triggers GONE removes them from the layout completely.
        if (timeFields != null) timeFields.setVisibility(
                type == TimeEvent.TriggerType.TIME ? View.VISIBLE : View.GONE);
        if (timeExtraFields != null) timeExtraFields.setVisibility(
                type == TimeEvent.TriggerType.TIME ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds one section from its header row and its content container. It styles the header
     * according to editability, fills the container by collapsed.kind, and registers a SectionRow
     * holder and a header click listener that expands and collapses the content.
     */
    public final void bindSection(int rowId, int containerId, SectionConfig collapsed, SectionConfig expanded) {
        View row = findViewById(rowId);
        LinearLayout grid = findViewById(containerId);
        TextView label = row.findViewById(R.id.sectionName);
        TextView value = row.findViewById(R.id.sectionValue);
        ImageView toggle = row.findViewById(R.id.sectionToggle);

        // Hours and minutes share timeEditable; any row id not matched earlier falls to
        // yearsEditable.
        boolean editable;
        if (rowId == R.id.sectionHours) {
            editable = timeEditable;
        } else if (rowId == R.id.sectionMinutes) {
            editable = timeEditable;
        } else if (rowId == R.id.sectionDaysOfWeek) {
            editable = daysOfWeekEditable;
        } else if (rowId == R.id.sectionDaysOfMonth) {
            editable = daysOfMonthEditable;
        } else if (rowId == R.id.sectionMonths) {
            editable = monthsEditable;
        } else {
            editable = yearsEditable;
        }
        label.setTextColor(ContextCompat.getColor(this, editable ? R.color.primaryTextColor : R.color.secondaryTextColor));

        String headerText;
        if (rowId == R.id.sectionHours) {
            headerText = getString(R.string.news_filter_hours);
        } else if (rowId == R.id.sectionMinutes){
            headerText = getString(R.string.news_filter_minutes);
        } else if (rowId == R.id.sectionDaysOfWeek) {
            headerText = getString(R.string.news_filter_days);
        } else if (rowId == R.id.sectionDaysOfMonth) {
            headerText = getString(R.string.news_filter_days_of_month);
        } else if (rowId == R.id.sectionMonths){
            headerText = getString(R.string.news_filter_months);
        } else{
            headerText = getString(R.string.news_filter_years);
        }
        // The whole header text is bold; a read-only section also gets a suffix sized 14 dp, since
        // the span's second argument marks the size as density-independent.
        SpannableStringBuilder header = new SpannableStringBuilder(headerText);
        header.setSpan(new StyleSpan(Typeface.BOLD), 0, headerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!editable) {
            int start = header.length();
            header.append(" ").append(getString(R.string.news_filter_read_only));
            header.setSpan(new AbsoluteSizeSpan(14, true), start, header.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        label.setText(header);

        switch (collapsed.kind) {
            case 0:
                GridLayout hourGrid = createGrid();
                grid.addView(hourGrid);
                // Each hour cell starts selected when the event's hour set contains that hour;
                // disabled cells keep that state.
                for (int i = 0; i < 24; i++) {
                    final int hour = i;
                    final TextView cell = createDayCell(String.format("%02d", hour));
                    cell.setSelected(event.getHours().contains(hour));
                    cell.setOnClickListener(new ChipClickListener(cell, 0));
                    applyEnabledState(cell, timeEditable);
                    hourViews.put(hour, cell);
                    hourGrid.addView(cell);
                }
                break;
            case 8:
                GridLayout minuteGrid = createGrid();
                grid.addView(minuteGrid);
                // Same pattern as the hours, for minutes 0 to 59, with listener index 3.
                for (int i = 0; i < 60; i++) {
                    final int minute = i;
                    final TextView cell = createDayCell(String.format("%02d", minute));
                    cell.setSelected(event.getMinutes().contains(minute));
                    cell.setOnClickListener(new ChipClickListener(cell, 3));
                    applyEnabledState(cell, timeEditable);
                    minuteViews.put(minute, cell);
                    minuteGrid.addView(cell);
                }
                break;
            // The default branch builds day-of-week cells, keyed from 1 so that label i maps to
            // key i + 1; it is reached for any kind other than 0, 8, 1, 3 and 5.
            default:
                GridLayout dayOfWeekGrid = createGrid();
                grid.addView(dayOfWeekGrid);
                String[] days = TimeEvent.dayShortLabels(this);
                for (int i = 0; i < days.length; i++) {
                    final int day = i + 1;
                    final TextView cell = createDayCell(days[i]);
                    cell.setSelected(event.getDaysOfWeek().contains(day));
                    cell.setOnClickListener(new ChipClickListener(cell, 2));
                    applyEnabledState(cell, daysOfWeekEditable);
                    dayOfWeekViews.put(day, cell);
                    dayOfWeekGrid.addView(cell);
                }
                break;
            case 1:
                GridLayout dayOfMonthGrid = createGrid();
                grid.addView(dayOfMonthGrid);
                // Days run from 1 to 31 for every month, with listener index 4.
                for (int i = 1; i <= 31; i++) {
                    final int day = i;
                    final TextView cell = createDayCell(String.valueOf(day));
                    cell.setSelected(event.getDaysOfMonth().contains(day));
                    cell.setOnClickListener(new ChipClickListener(cell, 4));
                    applyEnabledState(cell, daysOfMonthEditable);
                    dayOfMonthViews.put(day, cell);
                    dayOfMonthGrid.addView(cell);
                }
                break;
            case 3:
                String[] months = TimeEvent.monthFullLabels(this);
                // i takes the values 1, 3, …, 11, so each horizontal row holds month i and month i
                // + 1 as equal-weight halves, giving six rows in all.
                for (int i = 1; i <= 12; i += 2) {
                    LinearLayout monthRow = new LinearLayout(this);
                    monthRow.setOrientation(LinearLayout.HORIZONTAL);
                    monthRow.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));

                    final int leftMonth = i;
                    final TextView leftCell = createOptionView(months[i - 1]);
                    leftCell.setSelected(event.getMonths().contains(leftMonth));
                    LinearLayout.LayoutParams left = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                    left.setMargins(0, dpToPx(3), dpToPx( 4), dpToPx(3));
                    leftCell.setLayoutParams(left);
                    applyEnabledState(leftCell, monthsEditable);
                    monthViews.put(leftMonth, leftCell);
                    monthRow.addView(leftCell);

                    // For these odd values of i, i + 1 is at most 12, so every row receives a
                    // right-hand cell.
                    if ((i + 1) <= 12) {
                        final int rightMonth = i + 1;
                        final TextView rightCell = createOptionView(months[i]);
                        rightCell.setSelected(event.getMonths().contains(rightMonth));
                        LinearLayout.LayoutParams right = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                        right.setMargins(dpToPx(4), dpToPx(3), 0, dpToPx(3));
                        rightCell.setLayoutParams(right);
                        applyEnabledState(rightCell, monthsEditable);
                        monthViews.put(rightMonth, rightCell);
                        monthRow.addView(rightCell);
                    }

                    grid.addView(monthRow);
                }
                break;
            case 5:

                // A year stored in the event makes the toggle start selected and the picker start
                // on that year; otherwise the picker starts on the current year.
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                boolean active = event.getYear() != null;
                yearToggleView = createOptionView(getString(R.string.time_event_year_pick));
                yearToggleView.setSelected(active);
                LinearLayout.LayoutParams optParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                yearToggleView.setLayoutParams(optParams);
                grid.addView(yearToggleView);
                yearPicker = new NumberPicker(this);
                int preselected = active ? event.getYear() : currentYear;
                // The range always covers both the current year and the preselected one. If the
                // stored year is 5 below the current year, the range runs from the stored year to
                // the current year plus 20.
                yearPicker.setMinValue(Math.min(currentYear, preselected));
                yearPicker.setMaxValue(Math.max(currentYear + 20, preselected));
                yearPicker.setValue(active ? event.getYear() : currentYear);

                LinearLayout pickerWrapper = new LinearLayout(this);
                pickerWrapper.setGravity(android.view.Gravity.CENTER);
                pickerWrapper.setBackgroundResource(R.drawable.filter_panel_bg);
                pickerWrapper.setPadding(dpToPx(8), dpToPx(4), dpToPx(8), dpToPx(4));
                pickerWrapper.addView(yearPicker);

                LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                pickerParams.topMargin = dpToPx(10);
                pickerParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
                pickerWrapper.setLayoutParams(pickerParams);
                // The picker's wrapper is shown only when a year is already set; the toggle's
                // listener receives this wrapper so it can show or hide it.
                pickerWrapper.setVisibility(active ? View.VISIBLE : View.GONE);
                grid.addView(pickerWrapper);
                yearToggleView.setOnClickListener(new YearToggleListener(this, pickerWrapper));
                // Both the toggle and the picker are disabled for a read-only years section.
                applyEnabledState(yearToggleView, yearsEditable);
                applyEnabledState(yearPicker, yearsEditable);
                break;
        }

        // The summary comes from the expanded config, not the collapsed one, whose kind only chose
        // the cells.
        value.setText(expanded.getSummary());
        // The holder keeps the content container, the arrow icon, the summary view and its config,
        // so that code going through sectionHolders can refresh or toggle each section later.
        SectionRow holder = new SectionRow();
        holder.container = grid;
        holder.toggle = toggle;
        holder.label = value;
        holder.config = expanded;
        sectionHolders.add(holder);

        row.findViewById(R.id.sectionHeader).setOnClickListener(
                new SectionToggleListener(this, grid, toggle));
    }
}
