package com.ixvoria.route.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /**
     * True for null, "" and text of white space only.
     */
    public static boolean isEmpty(String input) {
        return input == null || input.trim().length() == 0;
    }

    /**
     * The date moved by amount units of the Calendar field.
     */
    public static Date getDiffDate(Date date, int calendarField, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries into larger fields: 31 January plus one MONTH gives the last day of
        // February.
        calendar.add(calendarField, amount);
        return calendar.getTime();
    }

    /**
     * "yyyy-MM-dd HH:mm", or "" for no date.
     */
    public static String getDateTimeString(Date date) {
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat per call, as one instance must not be shared across threads; the
        // default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
