/*
 * Date helpers built on plain millisecond arithmetic, the local Calendar and SimpleDateFormat.
 * Shifts such as addDays and getOneHourAgo add fixed millisecond spans to a Date. ceilMonth finds
 * a month's upper bound in local time. Promise times are formatted and parsed with a new Locale.US
 * format for each call, set to the caller's time zone. CreationDateComparator orders
 * HasDateCreation items newest first, using the import date when an item has no creation date.
 * sortAndTrim uses the locked sort to keep only the newest entries.
 */
package com.quarera.common.tool;

import com.quarera.common.enums.COUNTRY;
import com.quarera.common.interfaces.HasDateCreation;
import com.quarera.common.interfaces.HasDateImport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ToolDate {

    static Map<COUNTRY, SimpleDateFormat> staticDateFormats = new HashMap<>();

    /**
     * One shared, stateless instance; sortByDateCreationOrDateImport sorts with it.
     */
    public static final CreationDateComparator CREATION_DATE_COMPARATOR_DESC = new CreationDateComparator();

    /**
     * 86,400,000 ms, which fits in an int. Because the constant is a long, nbDays * ONE_DAY_MS is
     * a long multiplication.
     */
    private static final long ONE_DAY_MS = 24 * 60 * 60 * 1000;

    /**
     * @param d to add days to
     * @param nbDays days to add
     * @return the new Date
     */
    public static Date addDays(Date d, int nbDays) {
        // Adds nbDays times 24 hours in milliseconds; a negative count moves back, so -7 subtracts
        // 604,800,000 ms.
        long time = d.getTime() + nbDays * ONE_DAY_MS;
        return new Date(time);
    }

    public static Date addMillisec(Date d, int nbMillisec) {
        // Widens the int to a long and delegates, so both overloads share the same sum.
        return addMillisec(d, Long.valueOf(nbMillisec));
    }

    public static Date addMillisec(Date d, long nbMillisec) {
        long time = d.getTime() + nbMillisec;
        return new Date(time);
    }

    static public String formatPromiseDate(Date d, TimeZone timeZone, String format) {
        // Builds a new format for each call, and the result follows the given zone rather than the
        // device's zone.
        return ToolDate.getPromiseDateFormat(timeZone, format).format(d);
    }

    public static Date getDaysAgo(int i) {
        return addDays(new Date(), -i);
    }

    public static Date getOneWeekAgo() {
        return getDaysAgo(7);
    }

    /**
     * The first instant of the month after the one of d (local time): the upper bound of d's month.
     */
    public static Date ceilMonth(Date d) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The month is rolled after the truncation, and Calendar carries the year, so any instant
        // in the last month of a year gives the first instant of the next year.
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTime();
    }

    /**
     * Sorts most recent first and keeps the first max elements.
     */
    public static <T extends HasDateCreation> void sortAndTrim(List<T> list, int max) {
        // Precondition: max must not be negative, or subList throws. With 5 items and max 3,
        // indices 3 and 4 are cleared from the caller's own list, so that list must be modifiable.
        sortByDateCreationOrDateImport(list);
        if (list.size() > max) {
            list.subList(max, list.size()).clear();
        }
    }

    public static Date getOneHourAgo() {
        // 3,600,000 ms is one hour.
        return addMillisec(new Date(), -3600000);
    }

    static SimpleDateFormat getPromiseDateFormat(TimeZone timeZone, String format){
        // Locale.US keeps month and day names in English whatever the device locale; because the
        // instance is new for each call, no two callers share one.
        SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
        f.setTimeZone(timeZone);
        return f;
    }

    public static Date getYesterday() {
        return addDays(new Date(), -1);
    }

    static public Date parsePromiseTime(String sTime, TimeZone timeZone, String format) throws ParseException {

        SimpleDateFormat format1 = getPromiseDateFormat(timeZone, format);
        // Throws ParseException when the start of the text does not fit the format; text left over
        // after a match is ignored.
        return format1.parse(sTime);
    }

    public static <T extends HasDateCreation> void sortByDateCreationOrDateImport(List<T> listToSort) {
        // Locks on the list itself, so a caller that also synchronizes on it cannot see the list
        // half sorted.
        synchronized (listToSort) {
            Collections.sort(listToSort, CREATION_DATE_COMPARATOR_DESC);
        }
    }

    /**
     * most recent first, null go first
     */
    static public class CreationDateComparator implements Comparator<HasDateCreation> {

        @Override
        public int compare(HasDateCreation o1, HasDateCreation o2) {
            // An item without a creation date falls back to its import date when it implements
            // HasDateImport; a null item counts as having no date.
            Date dateCreation1 = o1 == null ? null : o1.getDateCreation();
            if (dateCreation1 == null && o1 instanceof HasDateImport) {
                dateCreation1 = ((HasDateImport) o1).getDateImport();
            }
            Date dateCreation2 = o2 == null ? null : o2.getDateCreation();
            if (dateCreation2 == null && o2 instanceof HasDateImport) {
                dateCreation2 = ((HasDateImport) o2).getDateImport();
            }

            if (dateCreation1 == null || dateCreation2 == null) {
                // Items without a date sort before dated ones: no date against a dated item gives
                // -1, a dated item against no date gives 1, and two items without a date give 0.
                return dateCreation1 == null ? dateCreation2 == null ? 0 : -1 : 1;
            }

            // The order is reversed to put the newest first: with a at 200 ms and b at 100 ms, a
            // is after b, so compare(a, b) returns -1 and a comes first.
            if (dateCreation1.before(dateCreation2)) {
                return 1;
            } else if (dateCreation1.after(dateCreation2)) {
                return -1;
            }
            return 0;
        }
    }
}
