/*
 * Shows a scrollable month calendar of logged workouts and, below it, the exercises logged on the
 * selected day. onCreate wires the calendar's day and month binders and a scroll listener. Binding
 * a day reloads the events map for that day's month through getEvents, which reads RepTable and
 * colours each workout date by a matching routine. Clicking a day or scrolling to another month
 * calls selectDate, which redraws the old and new days and, through updateAdapterForDate, fills
 * the expandable list from that date's rows. When a border month is reached, the loaded range is
 * recentred on it.
 */
package com.obvonor.simpleworkout1;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.obvonor.simpleworkout1.Utility.MiscUtility;
import com.obvonor.simpleworkout1.data.Routine;
import com.google.android.gms.ads.AdView;
import com.kizitonwose.calendarview.CalendarView;
import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;
import com.r0adkll.slidr.Slidr;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CalendarActivity extends Activity{

    private static final String TAG = "CalendarActivity";

    CalendarView calendarView;
    ExpandableListView expandableListCalendar;
    TextView exThreeSelectedDateText;

    /**
     * Null until the first selection. bind compares each day against it to draw the selected
     * style, and selectDate needs the previous value so it can redraw the old day.
     */
    LocalDate selectedDate = null;
    LocalDate today;
    /**
     * Full month name for titles in the current year, short month with year for other years, and
     * day-month-year for the selected-date label.
     */
    DateTimeFormatter titleSameYearFormatter = DateTimeFormatter.ofPattern("MMMM");
    DateTimeFormatter titleFormatter = DateTimeFormatter.ofPattern("MMM yyyy");
    DateTimeFormatter selectionFormatter = DateTimeFormatter.ofPattern("d MMM yyyy");
    /**
     * The first and last months currently set up in the calendar, kept MONTH_CACHE months either
     * side of a centre month. The scroll listener compares against them to decide when to rebuild
     * the range.
     */
    YearMonth leftBorderMonth;
    YearMonth rightBorderMonth;

    /**
     * Months loaded on each side of the centre month, so the calendar spans 13 months: with 6, a
     * centre month M covers M-6 through M+6.
     */
    private final long MONTH_CACHE = 6;

    /**
     * Maps a workout day's local midnight to the colour of its dot. getEvents clears and refills
     * it for one month at a time, so it holds only the month last queried.
     */
    HashMap<Date,Integer> events = new HashMap<Date,Integer>();

    /**
     * Holds one day cell. The click handler reads the day field that bind sets, and ignores days
     * from the neighbouring months shown in the grid.
     */
    class DayViewContainer extends ViewContainer {
        // Will be set when this container is bound. See the dayBinder.
        public CalendarDay day;

        public DayViewContainer(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: DayViewContainer");
                    if (day.getOwner() == DayOwner.THIS_MONTH)
                        selectDate(day.getDate());
                }
            });
        }
    }

    /**
     * Holds the month header's row of weekday labels.
     */
    class MonthViewContainer extends ViewContainer {
        public LinearLayout legendLayout;

        public MonthViewContainer(View view) {
            super(view);
            legendLayout = view.findViewById(R.id.legendLayout);
        }
    }

    /**
     * Sets up the calendar range, binders and listeners, then defers selecting today. The binders
     * and the listener capture daysOfWeek, whose first entry also sets the week's first day.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_activity);

        calendarView = findViewById(R.id.exThreeCalendar);
        expandableListCalendar = findViewById(R.id.expandableListCalendar);
        exThreeSelectedDateText = findViewById(R.id.exThreeSelectedDateText);


        today = LocalDate.now();
        DayOfWeek[] daysOfWeek = MiscUtility.daysOfWeekFromLocale();
        YearMonth currentYearMonth = YearMonth.now();

        // Start with a range centred on the current month.
        leftBorderMonth = currentYearMonth.minusMonths(MONTH_CACHE);
        rightBorderMonth = currentYearMonth.plusMonths(MONTH_CACHE);

        calendarView.setup(leftBorderMonth, rightBorderMonth, daysOfWeek[0]);

        calendarView.setDayBinder(new DayBinder<DayViewContainer>() {
            @Override
            public DayViewContainer create(View view) {
                return new DayViewContainer(view);
            }

            @Override
            public void bind(final DayViewContainer container, CalendarDay day) {
                Log.d(TAG, "bind: day.getDate() = " + day.getDate());

                // Converts the day to a Date at local midnight, the same form used for the keys of
                // events, so that containsKey below can match it.
                Instant instant = day.getDate().atStartOfDay(ZoneId.systemDefault()).toInstant();
                Date convertedCurrentDate = Date.from(instant);

                // Reloads events for this day's month on every bind, so the lookup below always
                // sees the rows of the month being drawn.
                getEvents(YearMonth.from(convertedCurrentDate.toInstant()
                        .atZone(ZoneId.systemDefault()).toLocalDate()));

                // Must be set here, because the click handler reads it.
                container.day = day;

                TextView textView = container.getView().findViewById(R.id.exThreeDayText);
                View dotView = container.getView().findViewById(R.id.exThreeDotView);

                textView.setText(day.getDate().getDayOfMonth() + "");

                // Today takes precedence over the selection, and both hide the dot. Only the other
                // days of this month can show one.
                if (day.getOwner() == DayOwner.THIS_MONTH) {
                    textView.setVisibility(View.VISIBLE);
                    if (today.equals(day.getDate())) {
                        dotView.setVisibility(View.INVISIBLE);
                        textView.setTextColor(getResources().getColor(R.color.colorWhite));
                        textView.setBackgroundResource(R.drawable.example_3_today_bg);
                    } else if (day.getDate().equals(selectedDate)) {
                        dotView.setVisibility(View.INVISIBLE);
                        textView.setTextColor(getResources().getColor(R.color.colorBlue));
                        textView.setBackgroundResource(R.drawable.example_3_selected_bg);
                    } else {
                        textView.setBackground(null);
                        textView.setTextColor(getResources().getColor(R.color.colorBlack));


                        if (events.containsKey(convertedCurrentDate) ){
                            dotView.setVisibility(View.VISIBLE);
                            // From API 21 the dot's background is tinted with the colour. On older
                            // versions the background is replaced by a plain colour.
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                            {
                                Log.d(TAG, "bind: events.get(convertedDate) = " + events.get(convertedCurrentDate));
                                dotView.setBackgroundTintList(ColorStateList.valueOf(events.get(convertedCurrentDate)));
                            }
                            else
                                dotView.setBackgroundColor(events.get(convertedCurrentDate));
                        }
                        else
                        {
                            Log.d(TAG, "bind: hiding dotView");
                            dotView.setVisibility(View.INVISIBLE);
                        }

                    }
                } else {
                    // Days belonging to the adjoining months are blank, so only this month's
                    // numbers show.
                    textView.setVisibility(View.INVISIBLE);
                    dotView.setVisibility(View.INVISIBLE);
                }
            }
        });

        calendarView.setMonthScrollListener(new Function1<CalendarMonth, Unit>() {
            @Override
            public Unit invoke(CalendarMonth calendarMonth) {

                // Titles the action bar with the month name alone within the current year, and
                // with month and year otherwise.
                if (calendarMonth.getYear() == today.getYear()) {
                    getActionBar().setTitle(titleSameYearFormatter.format(calendarMonth.getYearMonth()));
                } else {
                    getActionBar().setTitle(titleFormatter.format(calendarMonth.getYearMonth()));
                }

                // Scrolling to a month other than today's selects its first day, while today's
                // month keeps the current selection.
                if (!calendarMonth.getYearMonth().equals(YearMonth.from(today)))
                    selectDate(calendarMonth.getYearMonth().atDay(1));

                // Reaching a border month recentres the loaded range around it
                if(calendarMonth.getYearMonth().equals(leftBorderMonth) || calendarMonth.getYearMonth().equals(rightBorderMonth)) {
                    // Example: with the range M-6..M+6, scrolling to M+6 rebuilds it as M..M+12.
                    // scrollToMonth then brings the view back to the month just reached after
                    // setup.
                    leftBorderMonth = calendarMonth.getYearMonth().minusMonths(MONTH_CACHE);
                    rightBorderMonth = calendarMonth.getYearMonth().plusMonths(MONTH_CACHE);

                    calendarView.setup(leftBorderMonth, rightBorderMonth, daysOfWeek[0]);
                    calendarView.scrollToMonth(calendarMonth.getYearMonth());
                }

                return null;
            }
        });

        calendarView.setMonthHeaderBinder(new MonthHeaderFooterBinder<MonthViewContainer>() {
            @Override
            public MonthViewContainer create(View view) {
                return new MonthViewContainer(view);
            }

            @Override
            public void bind(MonthViewContainer container, CalendarMonth month) {

                Log.d(TAG, "bind: month = " + month);

                LinearLayout legendLayout = container.getView().findViewById(R.id.legendLayout);

                // Tags the header layout with the first month it is bound to. Later binds leave
                // the tag unchanged.
                if (legendLayout.getTag() == null) {
                    legendLayout.setTag(month.getYearMonth());
                }

                // Gives each child the first two letters of the enum name in the locale's week
                // order, e.g. MONDAY gives MO. Children are indexed in step with daysOfWeek.
                for (int i = 0; i < legendLayout.getChildCount(); i++) {
                    TextView tv = (TextView) legendLayout.getChildAt(i);
                    tv.setText(daysOfWeek[i].name().substring(0, 2));
                    tv.setTextColor(getResources().getColor(R.color.colorBlack));
                }
            }
        });

        // The initial title is the enum name, such as MARCH, until the scroll listener replaces
        // it.
        getActionBar().setTitle(today.getMonth().name());
        // Runs on this thread's looper 50 ms later, after onCreate has returned, to select today
        // and scroll to the current month.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: selecting today");
                selectDate(today);
                calendarView.scrollToMonth(currentYearMonth);
            }
        }, 50);

        // Swipe-to-close is attached only on API 19 and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Slidr.attach(this, MiscUtility.getSlidrConfig());
        }

        AdView mAdView = this.findViewById(R.id.adView);

        // Ads load only when MiscUtility.hasReward is false. Otherwise the banner is removed from
        // the layout.
        if(!MiscUtility.hasReward(this))
        {
            Log.d(TAG, "onCreate: No reward, adding ADS");
            mAdView.loadAd(MiscUtility.getAdRequest());
         }
        else
        {
            Log.d(TAG, "onCreate: Has reward, no ADS");
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds events for one month. It queries RepTable rows whose date string lies between the
     * month's first and last day, ordered by date, and uses the first row of each new date to pick
     * that day's colour. Each call opens and closes its own database handle.
     */
    private void getEvents(YearMonth yearMonth) {
        Log.d(TAG, "getEvents: yearMonth = " + yearMonth);

        events.clear();
        String trena = "";

        DBRepLog dbLog = new DBRepLog(this);
        SQLiteDatabase db = dbLog.getReadableDatabase();

        // The bounds are compared with the date column as text, so the query relies on
        // getDateString strings sorting in date order.
        String fromDate = MiscUtility.getDateString(Date.from(yearMonth.atDay(1).atStartOfDay(ZoneId.systemDefault()).toInstant()));
        String toDate = MiscUtility.getDateString(Date.from(yearMonth.atDay(yearMonth.lengthOfMonth()).atStartOfDay(ZoneId.systemDefault()).toInstant()));

        Log.d(TAG, "getEvents: fromDate = " + fromDate);
        Log.d(TAG, "getEvents: toDate = " + toDate);

        Cursor c = db.query("RepTable", null, "date >= ? AND date <= ?", new String[]{fromDate, toDate}, null, null, "date");

        int existing;
        String name;

        String kglcase = getResources().getString(R.string.kg);
        String kgString = " " + kglcase + " x ";

        String timeString = getResources().getString(R.string.timesDone);
        String timesString = " " + timeString;

        if (c != null) {
            if (c.moveToFirst()) {
                int numoftrens = 0;
                String str;
                do {
                    existing = 0;
                    // trena holds the previous row's date. Because rows are ordered by date, a
                    // change marks the first row of a new workout day, and only that row sets the
                    // colour.
                    if (!(trena.equals(c.getString(c.getColumnIndexOrThrow("date"))))) {
                        Log.d(TAG, "getEvents: start trena = " + trena + "; x = " + numoftrens);

                        // Counts the days after the first, since on the first pass trena is still
                        // empty.
                        if (!trena.equals(""))
                            numoftrens++;


                        trena = c.getString(c.getColumnIndexOrThrow("date"));
                        name = c.getString(c.getColumnIndexOrThrow("name"));

                        Log.d(TAG, "getEvents: trena = " + trena + "; name = " + name);

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        Date currentDate;
                        try {
                            // Parsing the stored yyyyMMdd text gives the start of that day in the
                            // default time zone. If parsing fails, the current moment is used as
                            // the key instead.
                            currentDate = sdf.parse(trena);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            currentDate = new Date();
                        }

                        // The key is the day's local midnight, the form bind looks up.
                        Log.d(TAG, "getEvents: currentDate = " + currentDate);
                        // A row with an empty name keeps existing at 0 and gets a black dot.
                        if(!name.isEmpty())
                        {
                            // The routine list is fetched again for each new date.
                            List<Routine> routines = UserAddedStuffService.getInstance().getRoutinesList(false);
                            for (int i = 0; i<routines.size(); i++){
                                Log.d(TAG, "getEvents: "+i+": "+routines.get(i).toString());
                                // The first routine whose name contains the row's name wins, e.g.
                                // a row named Legs matches a routine named Legs Day. Later
                                // routines are not checked.
                                if(routines.get(i).getName().contains(name)) {
                                    Log.d(TAG, "getEvents: putting event with name = " + name);

                                    events.put(currentDate, routines.get(i).getColorTag());
                                    existing = 1;
                                    break;
                                } else {
                                    Log.d(TAG, "getEvents: name does not match");
                                }

                            }
                        }
                        if(existing == 0) {
                            Log.d(TAG, "getEvents: put regular event");

                            events.put(currentDate,getResources().getColor(R.color.colorBlack));



                        }
                    }

                    // Every row, including the first of a day, is formatted into str with the
                    // localised kg and times-done words. The result is only written to the log.
                    String exercise = c.getString(c.getColumnIndexOrThrow("exercise"));
                    String time = c.getString(c.getColumnIndexOrThrow("time"));
                    String muscleGroup = c.getString(c.getColumnIndexOrThrow("muscle_group"));
                    String rep = c.getString(c.getColumnIndexOrThrow("rep"));
                    String weight = c.getString(c.getColumnIndexOrThrow("weight"));
                    String id = c.getString(c.getColumnIndexOrThrow("id"));
                    str = time +
                            ": " + exercise +
                            "(" + muscleGroup + ") - "
                            + weight + kgString + rep + timesString + " (" + id + ")";

                    Log.d(TAG, "getEvents: str = " + str);
                } while (c.moveToNext());
            }
            c.close();
        }

        for (Map.Entry<Date,Integer> entry : events.entrySet())
        {
            Date mdate = entry.getKey();
            Integer colorTag = entry.getValue();

            Log.d(TAG, "getEvents: iterate, key = " + mdate + "; value = " + colorTag);
        }

        db.close();
    }

    /**
     * Stores the new selection and asks the calendar to rebind both the old and new days so their
     * styles swap, then reloads the list. Passing the same LocalDate instance again does nothing.
     */
    private void selectDate(LocalDate date) {
        Log.d(TAG, "selectDate: date = " + date);
        if (selectedDate != date) {
            LocalDate oldDate = selectedDate;
            selectedDate = date;


            if (oldDate != null) {
                calendarView.notifyDateChanged(oldDate);
            }
            calendarView.notifyDateChanged(date);

            updateAdapterForDate(date);
        }
    }

    /**
     * Shows the chosen date and rebuilds the expandable list from RepTable rows whose date equals
     * that day's date string. JournalActivity.getTrainingArray turns the cursor into one list per
     * workout: entry 0 becomes the group title and the remaining entries become its child rows.
     */
    private void updateAdapterForDate(LocalDate date) {

        Log.d(TAG, "updateAdapterForDate: date = " + date);
        exThreeSelectedDateText.setText(selectionFormatter.format(date));

        DBRepLog dbLog = new DBRepLog(this);
        SQLiteDatabase db = dbLog.getReadableDatabase();
        String fromDate = MiscUtility.getDateString(Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant()));

        Log.d(TAG, "updateAdapterForDate: fromDate = " + fromDate);
        Cursor c = db.query("RepTable", null, "date = ?", new String[]{fromDate}, null, null, "date");

        List<List<String>> list = JournalActivity.getTrainingArray(c, this);
        Log.d(TAG, "updateAdapterForDate: list.size = " + list.size());

        // The cursor is closed once getTrainingArray has built the list from it.
        c.close();

        // With no rows, the list is hidden and the database is closed before returning. The
        // adapter is not rebuilt, so the previous one stays attached while hidden.
        if(list.size()>0)
            expandableListCalendar.setVisibility(View.VISIBLE);
        else
        {
            expandableListCalendar.setVisibility(View.GONE);
            db.close();
            Log.d(TAG, "updateAdapterForDate: the end, no training, exiting!");
            return;
        }

        for(int i =0; i<list.get(0).size();i++)
        {
            Log.d(TAG, "updateAdapterForDate: iterate: "+list.get(0).get(i));
        }


        String GROUP_KEY = "training";
        String CHILD_KEY = "reps";



        ArrayList<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
        Map<String, String> m;

        ArrayList<ArrayList<Map<String, String>>> childData = new ArrayList
                <ArrayList<Map<String, String>>>();
        ArrayList<Map<String, String>> childDataItem;

        // Each outer list becomes one group, in order.
        int numoftrens = list.size();
        int numofreps = 0;

        if(numoftrens!=0){
            Log.d(TAG, "test massiva: numoftrens = " + numoftrens);
            int n = 0;
            do {
                Log.d(TAG, "DEBUG: n = " + n);
                m = new HashMap<String, String>();
                String trainingName = list.get(n).get(0);
                // A title such as Push (legs) shows Push. A title without a parenthesis shows the
                // Training string.
                trainingName = (trainingName.contains("(")) ? // if the name contains "("
                        (trainingName.substring(0, trainingName.indexOf("("))).trim() : //leave everything before "("
                        getString(R.string.Training); //otherwise just leave "Training"
                Log.d(TAG, "DEBUG: I PUT A " + trainingName);

                m.put(GROUP_KEY, trainingName);

                groupData.add(m);

                numofreps = list.get(n).size();
                Log.d(TAG, "test massiva: numofreps = " + numofreps);

                childDataItem = new ArrayList<Map<String, String>>();
                int nn = 1;
                // Children start at index 1 because index 0 holds the group title.
                do {
                    m = new HashMap<String, String>();
                    m.put(CHILD_KEY, list.get(n).get(nn));
                    childDataItem.add(m);
                    nn++;
                } while (nn <= (numofreps - 1));
                childData.add(childDataItem);
                n++;
            } while (n <= (numoftrens - 1));


        String groupFrom[] = new String[] {GROUP_KEY};
        int groupTo[] = new int[] {android.R.id.text1};

        String childFrom[] = new String[] {CHILD_KEY};
        int childTo[] = new int[] {android.R.id.text1};

        // Group rows use the training key and child rows the reps key, each shown in text1 of the
        // platform's built-in layouts.
        SimpleExpandableListAdapter adapter = new SimpleExpandableListAdapter( this,
                groupData,
                android.R.layout.simple_expandable_list_item_1,
                groupFrom,
                groupTo,
                childData,
                android.R.layout.simple_list_item_1,
                childFrom,
                childTo) {

            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                // Returns the default child view, adding only a log line.
                TextView tv = (TextView) super.getChildView( groupPosition, childPosition, isLastChild, convertView, parent);
                Log.d(TAG, "getChildView: text = " + tv.getText());
                return tv;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getGroupView(groupPosition, isExpanded, convertView, parent);

                String routineName = tv.getText().toString();
                Log.d(TAG, "getGroupView: groupText = "+routineName);

                // Titles starting with the Training string stay black. Other titles take the
                // colour of the first routine whose name contains them, and each non-matching
                // routine checked before it sets black.
                if(!routineName.startsWith(getResources().getString(R.string.Training)))
                {
                    Log.d(TAG, "getGroupView: routineName = "+routineName+"!");

                    List<Routine> routines = UserAddedStuffService.getInstance().getRoutinesList(false);
                    for (int i = 0; i<routines.size(); i++) {
                        Log.d(TAG, "getGroupView: " + i + ": " + routines.get(i).toString());
                        if (routines.get(i).getName().contains(routineName)) {

                            Log.d(TAG, "getGroupView: setting tag to " + tv.getText());

                            tv.setTextColor(routines.get(i).getColorTag());
                            break;
                        } else {
                            Log.d(TAG, "getGroupView: setting black to " + tv.getText());
                            tv.setTextColor(getResources().getColor(R.color.colorBlack));
                        }
                    }
                }
                else
                {
                    Log.d(TAG, "getGroupView: setting black to training " + tv.getText());

                    tv.setTextColor(getResources().getColor(R.color.colorBlack));
                }
                return tv;
            }
        };
        expandableListCalendar.setAdapter(adapter);
}
        Log.d(TAG, "updateAdapterForDate: end of func");
        db.close();
    }
}
