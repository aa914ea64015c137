/*
 * Logs sets directly into the database through MiscUtility.addRepLog, opens CalendarActivity, and
 * inspects its day grid cell by cell. In exThreeCalendar, cell skips child 0, and each later child
 * is a week row of day cells that hold exThreeDayText and exThreeDotView. start lets the main
 * looper run for 60 ms after setup, before any assertion reads the grid. UserAddedStuffService
 * supplies the routine whose colour tag the dot and list title must show.
 */
package com.obvonor.simpleworkout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.kizitonwose.calendarview.CalendarView;
import com.obvonor.simpleworkout1.Utility.MiscUtility;
import com.obvonor.simpleworkout1.data.Rep;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** The calendar: dots on logged days, the day's sets, month scrolling and the week's start. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Before
    public void setUp() throws Exception {
        TestState.freshService();
    }

    @Test
    public void loggedDayShowsRoutineDotAndItsSets() throws Exception {
        // The routine's colour tag; both the dot and the group title in the day's list must show
        // it.
        int green = Color.rgb(0x2E, 0x7D, 0x32);
        UserAddedStuffService.getInstance().addRoutine("Legs", "", green,
                new ArrayList<>(Arrays.asList("Legs: Squat")));
        // Uses day 1 of this month, or day 2 when today is the 1st, so the logged day is never
        // today; for example, on the 15th the set is logged on the 1st.
        LocalDate day = LocalDate.now().withDayOfMonth(LocalDate.now().getDayOfMonth() > 1 ? 1 : 2);
        log(day, "Legs");
        CalendarActivity calendar = start();

        View cell = cell(calendar, day.getDayOfMonth());
        View dot = cell.findViewById(R.id.exThreeDotView);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(green, dot.getBackgroundTintList().getDefaultColor());
        // The other day, 2 or 1, has no sets, so its dot stays INVISIBLE.
        assertEquals(View.INVISIBLE,
                cell(calendar, day.getDayOfMonth() == 1 ? 2 : 1).findViewById(R.id.exThreeDotView)
                        .getVisibility());

        // Clicking the cell selects the day and shows its sets grouped by routine name.
        cell.performClick();
        ExpandableListView list = calendar.findViewById(R.id.expandableListCalendar);
        assertEquals(View.VISIBLE, list.getVisibility());
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        TextView group = (TextView) adapter.getGroupView(0, false, null, list);
        assertEquals("Legs", group.getText().toString());
        assertEquals(green, group.getCurrentTextColor());
        assertEquals(1, adapter.getChildrenCount(0));
        // 62.5 and 8 are the weight and repetition count that log writes for every set.
        assertTrue(((TextView) adapter.getChildView(0, 0, true, null, list)).getText().toString()
                .contains("Squat(Legs) - 62.5 kg x 8"));
    }

    @Test
    public void thirtyFirstLightsAndOtherYearSelectsFirstDay() {
        // Walks back from last month to the nearest month that has 31 days, so day 31 exists; for
        // example, in May, April has 30 days, so March is used.
        YearMonth month = YearMonth.now().minusMonths(1);
        while (month.lengthOfMonth() < 31)
            month = month.minusMonths(1);
        // An empty routine name is still logged; only the date decides where the dot appears.
        log(month.atDay(31), "");
        CalendarActivity calendar = start();
        CalendarView view = calendar.findViewById(R.id.exThreeCalendar);

        view.scrollToMonth(month);
        assertEquals(View.VISIBLE, cell(calendar, 31).findViewById(R.id.exThreeDotView).getVisibility());
        // Day 30 of the same month has no sets.
        assertEquals(View.INVISIBLE, cell(calendar, 30).findViewById(R.id.exThreeDotView).getVisibility());

        // The range is 6 months each way: the first scroll recentres it on its border month
        YearMonth lastYear = YearMonth.now().minusYears(1);
        // The second call is the one that lands on last year's month.
        view.scrollToMonth(lastYear);
        view.scrollToMonth(lastYear);
        // Arriving in another month selects its first day, shown as "1 MMM yyyy", and hides the
        // list of sets.
        assertEquals(DateTimeFormatter.ofPattern("d MMM yyyy").format(lastYear.atDay(1)),
                ((TextView) calendar.findViewById(R.id.exThreeSelectedDateText)).getText());
        assertEquals(View.GONE, calendar.findViewById(R.id.expandableListCalendar).getVisibility());
    }

    @Test
    public void weekStartsOnTheLocalesFirstDay() {
        // The default locale is process-wide, so it is restored in finally for the other tests.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            CalendarActivity calendar = start();
            ViewGroup grid = calendar.findViewById(R.id.exThreeCalendar);
            ViewGroup legend = calendar.findViewById(R.id.legendLayout);
            // Under Locale.US the week starts on Sunday, so the legend runs from SU to SA.
            assertEquals("SU", ((TextView) legend.getChildAt(0)).getText());
            assertEquals("SA", ((TextView) legend.getChildAt(6)).getText());
            // The first cell of the first week row is the Sunday on or before the 1st; for a month
            // whose 1st falls on a Wednesday, that cell is the date three days earlier, in the
            // previous month.
            LocalDate first = YearMonth.now().atDay(1)
                    .with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
            TextView firstCell = ((ViewGroup) grid.getChildAt(1)).getChildAt(0)
                    .findViewById(R.id.exThreeDayText);
            assertEquals(String.valueOf(first.getDayOfMonth()), firstCell.getText());
        } finally {
            Locale.setDefault(saved);
        }
    }

    private static void log(LocalDate day, String name) {
        // Converts midnight of the local date, in the system zone, to a Date so that getDateString
        // formats that calendar day.
        String date = MiscUtility.getDateString(Date.from(day.atStartOfDay(ZoneId.systemDefault())
                .toInstant()));
        MiscUtility.addRepLog(RuntimeEnvironment.getApplication(),
                new Rep("", name, date, "", "Legs", "Squat", 8, 62.5));
    }

    private static CalendarActivity start() {
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        return calendar;
    }

    /** The cell of the shown month's given day (other months' days have hidden text). */
    private static View cell(CalendarActivity calendar, int dayOfMonth) {
        ViewGroup grid = calendar.findViewById(R.id.exThreeCalendar);
        // Starts at row 1, past the first child, and returns the first visible text equal to the
        // day number.
        for (int row = 1; row < grid.getChildCount(); row++) {
            ViewGroup week = (ViewGroup) grid.getChildAt(row);
            for (int i = 0; i < week.getChildCount(); i++) {
                TextView text = week.getChildAt(i).findViewById(R.id.exThreeDayText);
                if (text.getVisibility() == View.VISIBLE
                        && text.getText().toString().equals(String.valueOf(dayOfMonth)))
                    return week.getChildAt(i);
            }
        }
        // Failing here keeps a missing cell from being mistaken for a day whose dot is hidden.
        throw new AssertionError("no cell for day " + dayOfMonth);
    }
}
