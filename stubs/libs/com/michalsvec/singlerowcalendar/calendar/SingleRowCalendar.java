/*
 * Stand-in for com.michalsvec.singlerowcalendar (a one-row scrolling calendar strip), which no registry serves.
 * It holds only the members the app calls (viewmodels/MeasurementHistoryViewModel.kt).
 */
package com.michalsvec.singlerowcalendar.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.michalsvec.singlerowcalendar.selection.CalendarSelectionManager;
import com.michalsvec.singlerowcalendar.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A horizontal strip of days. Set the managers, the observer and the dates, then call init(). A tap on a day (or
 * select) selects it if the CalendarSelectionManager allows it; scrolling reports whenCalendarScrolled and, when the
 * first day shown moves into another week, month or year, whenWeekMonthYearChanged.
 */
public class SingleRowCalendar extends RecyclerView {

    private CalendarViewManager calendarViewManager;
    private CalendarChangesObserver calendarChangesObserver;
    private CalendarSelectionManager calendarSelectionManager;
    private final List<Date> dates = new ArrayList<>();
    private int selectedPosition = NO_POSITION;
    private String shownWeekMonthYear = "";

    public SingleRowCalendar(@NonNull Context context) {
        super(context);
    }

    public SingleRowCalendar(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleRowCalendar(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CalendarViewManager getCalendarViewManager() {
        return calendarViewManager;
    }

    public void setCalendarViewManager(CalendarViewManager calendarViewManager) {
        this.calendarViewManager = calendarViewManager;
    }

    public CalendarChangesObserver getCalendarChangesObserver() {
        return calendarChangesObserver;
    }

    public void setCalendarChangesObserver(CalendarChangesObserver calendarChangesObserver) {
        this.calendarChangesObserver = calendarChangesObserver;
    }

    public CalendarSelectionManager getCalendarSelectionManager() {
        return calendarSelectionManager;
    }

    public void setCalendarSelectionManager(CalendarSelectionManager calendarSelectionManager) {
        this.calendarSelectionManager = calendarSelectionManager;
    }

    public void setDates(List<Date> newDates) {
        dates.clear();
        dates.addAll(newDates);
        selectedPosition = NO_POSITION;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    List<Date> getDates() {
        return dates;
    }

    boolean isSelected(int position) {
        return position == selectedPosition;
    }

    /** Shows the dates; call after the managers, the observer and the dates are set. */
    public void init() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new SingleRowCalendarAdapter(this));
        clearOnScrollListeners();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (calendarChangesObserver != null) {
                    calendarChangesObserver.whenCalendarScrolled(dx, dy);
                }
                reportWeekMonthYear();
            }
        });
    }

    /** Selects the day at position if the selection manager allows it; the day selected before loses it. */
    public void select(int position) {
        if (position < 0 || position >= dates.size() || position == selectedPosition) {
            return;
        }
        Date date = dates.get(position);
        if (calendarSelectionManager != null && !calendarSelectionManager.canBeItemSelected(position, date)) {
            return;
        }
        int previous = selectedPosition;
        selectedPosition = position;
        if (getAdapter() != null) {
            if (previous != NO_POSITION) {
                getAdapter().notifyItemChanged(previous);
            }
            getAdapter().notifyItemChanged(position);
        }
        if (calendarChangesObserver != null) {
            if (previous != NO_POSITION) {
                calendarChangesObserver.whenSelectionChanged(false, previous, dates.get(previous));
            }
            calendarChangesObserver.whenSelectionChanged(true, position, date);
        }
    }

    private void reportWeekMonthYear() {
        if (!(getLayoutManager() instanceof LinearLayoutManager) || calendarChangesObserver == null) {
            return;
        }
        int first = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        if (first == NO_POSITION || first >= dates.size()) {
            return;
        }
        Date date = dates.get(first);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String week = String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR));
        String month = DateUtils.getMonthNumber(date);
        String year = DateUtils.getYear(date);
        String weekMonthYear = week + "/" + month + "/" + year;
        if (!weekMonthYear.equals(shownWeekMonthYear)) {
            shownWeekMonthYear = weekMonthYear;
            calendarChangesObserver.whenWeekMonthYearChanged(week, month, DateUtils.getMonthName(date), year, date);
        }
    }
}
