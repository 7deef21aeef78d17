/*
 * Turns a start day and an end day into UTC instants that bound the whole span, both days
 * included, and tests dates against that span.
 */
package com.quarera.android.googlephotos;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 *
 * DateRange (startDate, endDate included)
 */

public final class DateRange {
    @NonNull
    private final DateModel startDate;
    @NonNull
    private final DateModel endDate;

    /**
     * DateRange (startDate, endDate included)
     */
    public DateRange(@NonNull DateModel startDate, @NonNull DateModel endDate) {
        Intrinsics.checkNotNullParameter(startDate, "startDate");
        Intrinsics.checkNotNullParameter(endDate, "endDate");
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @NonNull
    public final Date getLowerDate() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // DateModel months are read as 1-based and shifted to Calendar's 0-based months; the time
        // is set to midnight UTC.
        calendar.set(startDate.getYear(), startDate.getMonth() - 1, startDate.getDay(), 0, 0,0);
        calendar.set(Calendar.MILLISECOND, 0);

        Date time = calendar.getTime();
        return time;
    }

    @NonNull
    public final Date getUpperDate() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.set(endDate.getYear(), endDate.getMonth() - 1, endDate.getDay(), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The upper bound is midnight after the end day, so the whole end day is covered.
        // Calendar.add rolls the last day of a month over into the next month.
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        Date time = calendar.getTime();
        return time;
    }

    public final boolean containsDate(@NonNull Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        // Half-open test: the lower bound is included and the upper bound excluded, which matches
        // both days being included. Both bounds are rebuilt on every call.
        return date.getTime() >= getLowerDate().getTime()
                && date.getTime() < getUpperDate().getTime();
    }

    @NonNull
    public final DateModel getStartDate() {
        return this.startDate;
    }

    @NonNull
    public final DateModel getEndDate() {
        return this.endDate;
    }
}
