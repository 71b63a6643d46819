/*
 * Stand-in for com.michalsvec.singlerowcalendar (a one-row scrolling calendar strip), which no registry serves.
 * It holds only the members the app calls (viewmodels/MeasurementHistoryViewModel.kt).
 */
package com.michalsvec.singlerowcalendar.calendar

import java.util.Date

/** What SingleRowCalendar reports; every method has an empty default body, so an observer overrides what it needs. */
interface CalendarChangesObserver {

    /** The first day shown now lies in another week, month or year than before. */
    fun whenWeekMonthYearChanged(weekNumber: String, monthNumber: String, monthName: String, year: String, date: Date) {}

    /** The day at position was selected (isSelected true) or lost its selection (false). */
    fun whenSelectionChanged(isSelected: Boolean, position: Int, date: Date) {}

    fun whenCalendarScrolled(dx: Int, dy: Int) {}

    fun whenSelectionRefreshed() {}

    fun whenSelectionRestored() {}
}
