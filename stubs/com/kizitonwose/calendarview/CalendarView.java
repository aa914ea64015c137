// Replacement for the calendar library's CalendarView: shows one month of the range at a time,
// a header and 6 weeks of day cells; a horizontal swipe moves one month.
package com.kizitonwose.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CalendarView extends LinearLayout {

    private final int dayViewResource;
    private final int monthHeaderResource;
    private final GestureDetector gestureDetector;
    private YearMonth startMonth;
    private YearMonth endMonth;
    private DayOfWeek firstDayOfWeek;
    private YearMonth shownMonth;
    private DayBinder<ViewContainer> dayBinder;
    private MonthHeaderFooterBinder<ViewContainer> monthHeaderBinder;
    private Function1<CalendarMonth, Unit> monthScrollListener;
    private final List<ViewContainer> dayContainers = new ArrayList<>();
    private final List<CalendarDay> days = new ArrayList<>();

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        dayViewResource = a.getResourceId(R.styleable.CalendarView_cv_dayViewResource, 0);
        monthHeaderResource = a.getResourceId(R.styleable.CalendarView_cv_monthHeaderResource, 0);
        a.recycle();
        // Only a horizontal fling moves the view, one month at a time, rather than the library's
        // scrolling list of months.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (shownMonth == null || Math.abs(velocityX) <= Math.abs(velocityY))
                    return false;
                YearMonth month = velocityX < 0 ? shownMonth.plusMonths(1) : shownMonth.minusMonths(1);
                if (month.isBefore(startMonth) || month.isAfter(endMonth))
                    return false;
                scrollToMonth(month);
                return true;
            }
        });
    }

    /**
     * Unlike the library, setup alone shows no month; a month appears only once scrollToMonth has
     * set one.
     */
    public void setup(YearMonth startMonth, YearMonth endMonth, DayOfWeek firstDayOfWeek) {
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        this.firstDayOfWeek = firstDayOfWeek;
        if (shownMonth != null) {
            shownMonth = clamp(shownMonth);
            render();
        }
    }

    @SuppressWarnings("unchecked")
    public void setDayBinder(DayBinder<?> dayBinder) {
        this.dayBinder = (DayBinder<ViewContainer>) dayBinder;
    }

    @SuppressWarnings("unchecked")
    public void setMonthHeaderBinder(MonthHeaderFooterBinder<?> monthHeaderBinder) {
        this.monthHeaderBinder = (MonthHeaderFooterBinder<ViewContainer>) monthHeaderBinder;
    }

    public void setMonthScrollListener(Function1<CalendarMonth, Unit> monthScrollListener) {
        this.monthScrollListener = monthScrollListener;
    }

    public void scrollToMonth(YearMonth month) {
        shownMonth = clamp(month);
        render();
        if (monthScrollListener != null)
            monthScrollListener.invoke(new CalendarMonth(shownMonth));
    }

    public void notifyDateChanged(LocalDate date) {
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).getDate().equals(date))
                dayBinder.bind(dayContainers.get(i), days.get(i));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev) || handled;
    }

    private YearMonth clamp(YearMonth month) {
        if (month.isBefore(startMonth))
            return startMonth;
        if (month.isAfter(endMonth))
            return endMonth;
        return month;
    }

    /**
     * Draws nothing until both binders are set, whereas the library treats the month header as
     * optional.
     */
    private void render() {
        if (dayBinder == null || monthHeaderBinder == null)
            return;
        removeAllViews();
        dayContainers.clear();
        days.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View header = inflater.inflate(monthHeaderResource, this, false);
        monthHeaderBinder.bind(monthHeaderBinder.create(header), new CalendarMonth(shownMonth));
        addView(header);

        LocalDate date = shownMonth.atDay(1).with(TemporalAdjusters.previousOrSame(firstDayOfWeek));
        // Always six week rows, which the library gives only with outDateStyle END_OF_GRID; its
        // default stops at the month's last row.
        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int d = 0; d < 7; d++) {
                View cell = inflater.inflate(dayViewResource, row, false);
                LayoutParams params = (LayoutParams) cell.getLayoutParams();
                params.width = 0;
                params.weight = 1;
                row.addView(cell);
                YearMonth month = YearMonth.from(date);
                DayOwner owner = month.isBefore(shownMonth) ? DayOwner.PREVIOUS_MONTH
                        : month.isAfter(shownMonth) ? DayOwner.NEXT_MONTH : DayOwner.THIS_MONTH;
                CalendarDay day = new CalendarDay(date, owner);
                ViewContainer container = dayBinder.create(cell);
                dayBinder.bind(container, day);
                dayContainers.add(container);
                days.add(day);
                date = date.plusDays(1);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
