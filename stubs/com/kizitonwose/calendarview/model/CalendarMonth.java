// Replacement for the calendar library's CalendarMonth: a shown month.
package com.kizitonwose.calendarview.model;

import java.time.YearMonth;

/**
 * Carries no week rows, unlike the library's class.
 */
public class CalendarMonth {

    private final YearMonth yearMonth;

    public CalendarMonth(YearMonth yearMonth) {
        this.yearMonth = yearMonth;
    }

    public YearMonth getYearMonth() {
        return yearMonth;
    }

    public int getYear() {
        return yearMonth.getYear();
    }

    public int getMonth() {
        return yearMonth.getMonthValue();
    }
}
