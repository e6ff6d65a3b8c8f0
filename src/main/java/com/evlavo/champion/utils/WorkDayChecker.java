/*
 * Computes the earliest date from today on which an appointment can be booked, and matches a date
 * against a list of date strings.
 */
package com.evlavo.champion.utils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public final class WorkDayChecker {

    private WorkDayChecker() {

    }

    /**
     * Return  first day period when a appointment can be taken.
     *
     * @return next Day again only after 2 day.
     */
    public static Calendar getFirstDayInRange() {
        Calendar calendar = Calendar.getInstance();

        int calendarWeekDay = calendar.get(Calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7. Sunday through Wednesday add two
        // days, so Wednesday gives Friday. In a week starting on Sunday, Thursday moves to the
        // next Sunday, and Friday or Saturday to the next Monday, by setting the day within the
        // current week and adding seven.
        if (calendarWeekDay <= 4) {
            calendar.add(Calendar.DATE, 2);
        } else {
            if (calendarWeekDay == 5) {
                calendar.set(Calendar.DAY_OF_WEEK, 1);
                calendar.add(Calendar.DATE, 7);
            } else {
                calendar.set(Calendar.DAY_OF_WEEK, 2);
                calendar.add(Calendar.DATE, 7);
            }
        }
        return calendar;
    }

    private static boolean isDayInArray(Calendar ci, String daysArr[]) {
        for (String holiday : daysArr) {
            Date holidayDate;
            try {
                // Entries that DateHelper.DATE_FORMAT cannot parse are skipped. A match needs the
                // same year and day of year.
                holidayDate = DateHelper.DATE_FORMAT.parse(holiday);
            } catch (ParseException e) {
                continue;
            }

            Calendar c = Calendar.getInstance();
            c.setTime(holidayDate);
            if (ci.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                    && ci.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isDateValidated(Calendar calendarInput, boolean isMorning) {
        return true;
    }
}
