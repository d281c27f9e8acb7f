/*
 * Builds zero-padded yyyy-MM-dd strings and the first and last dates of a month.
 */
package com.da.iwpc.utility;

import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the server takes them, "yyyy-MM-dd" zero-padded. Months are zero-based (0 = January).
 */
public class DatePeriod {

    public String getDateWithZero(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

    public String getPeriodStart(int year, int month) {
        return getDateWithZero(year, month, 1);
    }

    public String getPeriodEnd(int year, int month) {
        Calendar c = Calendar.getInstance();
        // Clearing first leaves only the set year and month to decide the month's length: year
        // 2028, month 1 gives 2028-02-29.
        c.clear();
        c.set(year, month, 1);
        return getDateWithZero(year, month, c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
