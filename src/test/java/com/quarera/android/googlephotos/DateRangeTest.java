package com.quarera.android.googlephotos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class DateRangeTest {

    private static Date utc(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month - 1, day, hour, 0, 0);
        return calendar.getTime();
    }

    @Test
    public void rangeCoversTheStartMidnightAndTheWholeEndDayButNotTheNextMidnight() {
        DateRange range = new DateRange(new DateModel(2019, 3, 1), new DateModel(2019, 3, 31));

        assertTrue(range.containsDate(utc(2019, 3, 31, 23)));
        assertFalse(range.containsDate(utc(2019, 4, 1, 0)));
        assertTrue(range.containsDate(utc(2019, 3, 1, 1)));
        assertTrue(range.containsDate(utc(2019, 3, 1, 0)));
        assertFalse(range.containsDate(utc(2019, 4, 1, 1)));
    }
}
