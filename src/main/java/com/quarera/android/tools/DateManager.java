/*
 * Static date helpers built on Calendar and SimpleDateFormat. They parse fixed-layout clock
 * strings, test whether two instants fall on the same, next or previous calendar day, and turn
 * instants into English labels such as "Today", "tomorrow at 7:30 PM" or "3 days ago". The label
 * methods rest on the three-argument isDifferentDay, isDifferentYear, isTomorrow and isYesterday,
 * where a null time zone means the device default. Day tests compare the year plus the day of the
 * year, not elapsed hours, so 23:59 and 00:01 the next morning count as different days.
 */
package com.quarera.android.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateManager {
    // Expects a time string shaped like "hh:mm AM"
    public static int getAM_PM(String hour) {
        // Reads characters 6 and 7, so the string needs at least 8 characters. "07:30 AM" gives
        // Calendar.AM; anything else in that spot, including "am", gives PM.
        if ("AM".equals(hour.substring(6, 8))) {
            return Calendar.AM;
        } else {
            return Calendar.PM;
        }
    }

    /**
     * Matching is exact and case-sensitive, so any other text, "monday" included, falls through to
     * Sunday.
     */
    public static int getCalendarDayFromString(String day) {
        switch (day) {
            case "Monday":
                return Calendar.MONDAY;
            case "Tuesday":
                return Calendar.TUESDAY;
            case "Wednesday":
                return Calendar.WEDNESDAY;
            case "Thursday":
                return Calendar.THURSDAY;
            case "Friday":
                return Calendar.FRIDAY;
            case "Saturday":
                return Calendar.SATURDAY;
            default:
                return Calendar.SUNDAY;
        }
    }

    public static Date getDateLastWeek() {
        Date today = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        c.add(Calendar.DAY_OF_MONTH, -7);
        return c.getTime();
    }

    /**
     * Starts from midnight of sameYearDate in the default zone, moves one year ahead, then sets
     * the zero-based month and the day. A date in year Y with 15 and Calendar.MARCH gives 15 March
     * of year Y+1 at 00:00. Calendar is lenient by default, so a day past the end of the month
     * rolls into the next month.
     */
    public static Date getDateNextYear(int dayOfMOnth, int month, Date sameYearDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(sameYearDate);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 1);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMOnth);
        return c.getTime();
    }

    /**
     * Works like getDateNextYear without the year step, so the result can fall before
     * sameYearDate.
     */
    public static Date getDateSameYear(int dayOfMOnth, int month, Date sameYearDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(sameYearDate);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMOnth);
        return c.getTime();
    }

    /**
     * Reads the weekday in the given zone. Sunday is the default branch, since DAY_OF_WEEK only
     * yields the seven constants.
     */
    public static String getDayStringFromDate(Date date, TimeZone timeZone) {
        Calendar cal = Calendar.getInstance(timeZone, Locale.US);
        cal.setTime(date);
        int day = cal.get(Calendar.DAY_OF_WEEK);

        switch (day) {
            case Calendar.MONDAY:
                return "Monday";
            case Calendar.TUESDAY:
                return "Tuesday";
            case Calendar.WEDNESDAY:
                return "Wednesday";
            case Calendar.THURSDAY:
                return "Thursday";
            case Calendar.FRIDAY:
                return "Friday";
            case Calendar.SATURDAY:
                return "Saturday";
            default:
                return "Sunday";
        }
    }

    public static int getHour(String str) {
        // Takes the first two characters, so "07:30 AM" gives 7, while a one-digit hour such as
        // "7:30 AM" makes parseInt throw NumberFormatException.
        return Integer.parseInt(str.substring(0, 2));
    }

    public static int getMinute(String str) {
        return Integer.parseInt(str.substring(3, 5));
    }

    public static String getReadableHour(Date date, TimeZone timeZone) {

        // The US locale keeps the AM/PM marker in English; the output looks like "7:30 PM" in the
        // given zone.
        SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.US);
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    public static String getReadableMonthYear(Date ln_date) {
        return new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(ln_date);
    }

    /**
     * The same calendar day gives "at 7:30 PM" and the next day gives "tomorrow at 7:30 PM". Any
     * other day, past or future, gives the weekday name, as in "Friday at 7:30 PM", however far
     * away it is.
     */
    public static String getReadableTime(Date now, Date date, TimeZone timeZone) {
        String hour = getReadableHour(date, timeZone);
        if (isDifferentDay(now, date, timeZone)) {
            if (isTomorrow(now, date, timeZone)) {
                return "tomorrow at " + hour;
            } else {
                return getDayStringFromDate(date, timeZone) + " at " + hour;
            }
        } else {
            return "at " + hour;
        }
    }

    public static String getReadableTimeCaps(Date now, Date date, TimeZone timeZone) {
        String hour = getReadableHour(date, timeZone);
        if (isDifferentDay(now, date, timeZone)) {
            if (isTomorrow(now, date, timeZone)) {
                return "Tomorrow at " + hour;
            } else {
                return getDayStringFromDate(date, timeZone) + " at " + hour;
            }
        } else {
            return "Today at " + hour;
        }
    }

    /**
     * This one instance both formats and parses, so text from getFeedDateString reads back in
     * getReadableTimeFeed.
     */
    private static SimpleDateFormat sFeedDateFormat = new SimpleDateFormat("EE, dd MMM yyyy HH:mm:ss z", Locale.US);

    public static String getFeedDateString(Date date) {
        return sFeedDateFormat.format(date);
    }

    /**
     * Today and yesterday are judged in the default zone. Other dates give the full weekday, the
     * day and the short month, with the year added only when it differs from the current year.
     * Text that does not parse yields an empty string after the stack trace is printed.
     */
    public static String getReadableTimeFeed(String date) {
        try {
            Date d = sFeedDateFormat.parse(date);

            if (isToday(d, TimeZone.getDefault())) {
                return "Today";
            } else if (isYesterday(d, TimeZone.getDefault())) {
                return "Yesterday";
            } else if (isDifferentYear(d, new Date())) {
                return new SimpleDateFormat("EEEE, d MMM yyyy", Locale.getDefault()).format(d);
            } else
                return new SimpleDateFormat("EEEE, d MMM", Locale.getDefault()).format(d);


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Input is month-day-year followed by a 12-hour clock, read in the given zone and described
     * relative to now by getReadableTime. A parse error yields an empty string.
     */
    public static String getReadableTimeFromEstimatedPickupTime(String date, TimeZone timeZone) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy h:mm a", Locale.US);
            format.setTimeZone(timeZone);
            Date pickupTime = format.parse(date);
            return getReadableTime(new Date(), pickupTime, timeZone);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }




    /**
     * Compares in the default zone. The same day gives "Today" and the day before gives
     * "Yesterday". Otherwise it returns month/day, with the month shifted up from Calendar's zero
     * base, as in "3/7". A different year appends the full year, because %02d only pads values
     * below 10.
     */
    public static String getShortDate(Date dateVal) {
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);

        calendar.setTime(dateVal);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        String date = String.valueOf(month) + "/" + String.valueOf(day);


        if (!isDifferentDay(now, dateVal)) {
            return "Today";
        } else if (isYesterday(dateVal)) {
            return "Yesterday";
        } else if (currentYear != year) {
            date = date + "/" + String.format("%02d", year);
        }
        return date;
    }

    public static String getTimeSinceDateText(Date date) {


        Date now = new Date();
        // Thresholds run from smallest to largest, and each return skips the rest. A future date
        // makes the duration negative, so it reads "Just now".
        long duration = now.getTime() - date.getTime();
        long durationN = duration;
        long second = durationN / 1000;
        long minute = second / 60;


        if (second < 5) return "Just now";

        if (second < 60) return second + " seconds ago";

        if (second < 2 * 60) {
            return "A minute ago";
        }

        if (minute < 60) return "" + minute + " minutes ago";

        if (minute < 2 * 60) return "An hour ago";

        // For example, 200 minutes is past the two-hour mark and gives 200 / 60 = 3, so "3 hours
        // ago".
        if (minute < 24 * 60) {
            int hours = (int) (minute / 60);
            return "" + hours + " hours ago";
        }

        if (minute < 2 * 24 * 60) return "Yesterday";

        if (minute < 7 * 24 * 60) {
            double days = minute / (float) (24 * 60);
            int iDays = (int) days;

            return "" + iDays + " days ago";
        }

        // Ten days (14,400 minutes) is under 14 days and reads "Last week". Twenty days gives
        // 28,800 / 10,080 = 2.86, cut to "2 weeks ago".
        if (minute < 2 * 7 * 24 * 60) return "Last week";

        if (minute < 31 * 24 * 60) {
            double weeks = minute / (float) (7 * 24 * 60);
            int iweeks = (int) weeks;
            return "" + iweeks + " weeks ago";
        }

        if (minute < 2 * 31 * 24 * 60) return "Last month";

        // Months divide by 30 days, so 100 days gives 3.33, shown as "3 months ago".
        if (minute < 365.25 * 24 * 60) {
            double months = minute / (float) (30 * 24 * 60);
            int imonths = (int) months;

            return "" + imonths + " months ago";

        } else {
            // Up to 731 days reads "Last year"; beyond that, whole 365-day years are counted by
            // integer division.
            if (minute < 731 * 24 * 60) return "Last year";

            long years = minute / (365 * 24 * 60);

            return "" + years + " years ago";
        }
    }

    /**
     * Returns -1 for a future date. Otherwise it steps a calendar back from now one day at a time
     * until it reaches oldDate's day in the given zone. A time from yesterday evening gives 1, and
     * the loop runs once for each day counted.
     */
    public static int howManyDaysAgo(Date oldDate, TimeZone timeZone) {

        Date newerDate = new Date();
        if (oldDate.after(newerDate)) {
            return -1;
        }

        int count = 0;
        Calendar cal = Calendar.getInstance(timeZone, Locale.US);

        cal.setTime(newerDate);
        while (isDifferentDay(oldDate, cal.getTime(), timeZone)) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
            count++;
        }

        return count;
    }

    public static boolean isDifferentDay(Date day1, Date day2) {
        return isDifferentDay(day1, day2, null);
    }

    /**
     * Both months are read in the default zone; the year check stops the same month in different
     * years from matching.
     */
    public static boolean isDifferentMonth(Date ln_date, Date lastDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(ln_date);

        int month1 = c.get(Calendar.MONTH);

        c.setTime(lastDate);

        int month2 = c.get(Calendar.MONTH);

        return isDifferentYear(ln_date, lastDate) || month1 != month2;
    }

    public static boolean isDifferentYear(Date ln_date, Date lastDate) {
        return isDifferentYear(ln_date, lastDate, null);
    }

    public static boolean isSameDay(Date day1, Date day2, TimeZone dayTimeZone) {
        return !isDifferentDay(day1, day2, dayTimeZone);
    }

    public static boolean isSameDayOfYear(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(Date dateToCompare, TimeZone timeZone) {
        return isSameDay(dateToCompare, new Date(), timeZone);
    }

    /**
     * Adds one day to today in the zone, then compares the year and the day of the year. The last
     * day of a year followed by day 1 of the next year therefore counts as tomorrow.
     */
    public static boolean isTomorrow(Date today, Date date, TimeZone timeZone) {
        Calendar tomorrow = Calendar.getInstance();

        if (timeZone != null)
            tomorrow.setTimeZone(timeZone);

        tomorrow.setTime(today);
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);

        Calendar dateCal = Calendar.getInstance();

        if (timeZone != null)
            dateCal.setTimeZone(timeZone);

        dateCal.setTime(date);

        return !(tomorrow.get(Calendar.YEAR) != dateCal.get(Calendar.YEAR) || tomorrow.get(Calendar.DAY_OF_YEAR) != dateCal.get(Calendar.DAY_OF_YEAR));
    }

    public static boolean isYesterday(Date dateToCompare) {
        return isYesterday(dateToCompare, null);
    }

    /**
     * Counts calendar days from oldDate to now in the default zone, adding 365 for each year
     * crossed. With now on day 10 and oldDate on day 360 of the previous year, the result is 10 +
     * 365 - 360 = 15. A later date in the same year gives a negative count.
     */
    private static int nbDaysDifference(Date oldDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int now_day_of_year = c.get(Calendar.DAY_OF_YEAR);
        int now_year = c.get(Calendar.YEAR);

        c.setTime(oldDate);
        int day_of_year = c.get(Calendar.DAY_OF_YEAR);
        int year = c.get(Calendar.YEAR);


        if (now_year != year) {
            int year_diff = now_year - year;

            int correspondingDays = year_diff > 1 ? 365 * (year_diff - 1) : 0;
            return now_day_of_year + 365 - day_of_year + correspondingDays;
        } else {
            return now_day_of_year - day_of_year;
        }
    }

    /**
     * For "07:30 PM" this sets hour 7, minute 30 and PM. The % 12 turns "12" into 0, since
     * Calendar.HOUR runs from 0 to 11, so "12:00 AM" is midnight and "12:00 PM" is noon. Date
     * fields are left unchanged.
     */
    public static void setCalendar(Calendar value, String str) {
        value.set(Calendar.HOUR, getHour(str) % 12);
        value.set(Calendar.MINUTE, getMinute(str));
        value.set(Calendar.AM_PM, getAM_PM(str));
        value.set(Calendar.SECOND, 0);
        value.set(Calendar.MILLISECOND, 0);
    }

    public static boolean wasFifteenDaysAgoOrLess(Date date) {
        // The test is strictly under 15 by nbDaysDifference, so a later date in the same year,
        // which is negative there, also passes.
        return nbDaysDifference(date) < 15;
    }

    public static boolean wasSevenDaysAgoOrLess(Date date) {
        return nbDaysDifference(date) < 7;
    }

    public static boolean wasSevenDaysAgoOrMore(Date date) {
        return nbDaysDifference(date) >= 7;
    }

    /**
     * Null rules: when both are null they count as the same day, when only day1 is null they count
     * as different, and when only day2 is null they count as the same. Otherwise it compares the
     * day of the year and the year in one Calendar set to the zone.
     */
    public static boolean isDifferentDay(Date day1, Date day2, TimeZone dayTimeZone) {
        if (day1 == null)
            return day2 != null;

        if (day2 == null)
            return false;

        Calendar c = Calendar.getInstance();

        if (dayTimeZone != null)
            c.setTimeZone(dayTimeZone);

        c.setTime(day1);

        int d1 = c.get(Calendar.DAY_OF_YEAR);

        c.setTime(day2);

        int d2 = c.get(Calendar.DAY_OF_YEAR);

        return isDifferentYear(day1, day2, dayTimeZone) || d1 != d2;
    }

    public static boolean isDifferentYear(Date day1, Date day2, TimeZone dayTimeZone) {
        Calendar c = Calendar.getInstance();

        if (dayTimeZone != null)
            c.setTimeZone(dayTimeZone);

        c.setTime(day1);

        int y1 = c.get(Calendar.YEAR);

        c.setTime(day2);

        int y2 = c.get(Calendar.YEAR);

        return y1 != y2;
    }

    public static boolean isYesterday(Date dateToCompare, TimeZone dateToCompareTimeZone) {
        Calendar yesterday = Calendar.getInstance();

        if (dateToCompareTimeZone != null)
            yesterday.setTimeZone(dateToCompareTimeZone);

        // The Calendar starts at the current instant, so this is now minus one day in the zone.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar dateCal = Calendar.getInstance();

        if (dateToCompareTimeZone != null)
            dateCal.setTimeZone(dateToCompareTimeZone);

        dateCal.setTime(dateToCompare);

        return yesterday.get(Calendar.YEAR) == dateCal.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == dateCal.get(Calendar.DAY_OF_YEAR);
    }
}
