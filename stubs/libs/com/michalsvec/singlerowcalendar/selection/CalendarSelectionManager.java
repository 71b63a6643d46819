/*
 * Stand-in for com.michalsvec.singlerowcalendar (a one-row scrolling calendar strip), which no registry serves.
 * It holds only the members the app calls (viewmodels/MeasurementHistoryViewModel.kt).
 */
package com.michalsvec.singlerowcalendar.selection;

import java.util.Date;

/** Decides which days may be selected. */
public interface CalendarSelectionManager {

    boolean canBeItemSelected(int position, Date date);
}
