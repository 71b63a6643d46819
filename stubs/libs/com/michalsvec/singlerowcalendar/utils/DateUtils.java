/*
 * Stand-in for com.michalsvec.singlerowcalendar (a one-row scrolling calendar strip), which no registry serves.
 * It holds only the members the app calls (viewmodels/MeasurementHistoryViewModel.kt).
 */
package com.michalsvec.singlerowcalendar.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Parts of a date as text, in the phone's language. */
public final class DateUtils {

    private DateUtils() {
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Full month name, e.g. "March". */
    public static String getMonthName(Date date) {
        return format("MMMM", date);
    }

    /** Month number 1 to 12. */
    public static String getMonthNumber(Date date) {
        return format("M", date);
    }

    /** Four-digit year. */
    public static String getYear(Date date) {
        return format("yyyy", date);
    }

    /** Day of the month, e.g. "7". */
    public static String getDayNumber(Date date) {
        return format("d", date);
    }

    /** Short day name, e.g. "Mon". */
    public static String getDay3LettersName(Date date) {
        return format("EEE", date);
    }
}
