// Replacement for the calendar library's MonthHeaderFooterBinder: makes and fills month headers.
package com.kizitonwose.calendarview.ui;

import android.view.View;

import com.kizitonwose.calendarview.model.CalendarMonth;

public interface MonthHeaderFooterBinder<T extends ViewContainer> {

    T create(View view);

    void bind(T container, CalendarMonth month);
}
