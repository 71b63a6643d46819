/*
 * Stand-in for com.michalsvec.singlerowcalendar (a one-row scrolling calendar strip), which no registry serves.
 * It holds only the members the app calls (viewmodels/MeasurementHistoryViewModel.kt).
 */
package com.michalsvec.singlerowcalendar.calendar;

import java.util.Date;

/** Supplies the item layout of each day and fills it in. */
public interface CalendarViewManager {

    /** Layout resource of the day's item. */
    int setCalendarViewResourceId(int position, Date date, boolean isSelected);

    void bindDataToCalendarView(SingleRowCalendarAdapter.CalendarViewHolder holder, Date date, int position,
                                boolean isSelected);
}
