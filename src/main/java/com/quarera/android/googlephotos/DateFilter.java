/*
 * Holds the list of date ranges that make up a date filter, checking only that the list is not
 * null.
 */
package com.quarera.android.googlephotos;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DateFilter {
    private final List<DateRange> ranges;

    public DateFilter(@NonNull List<DateRange> ranges) {
        Intrinsics.checkNotNullParameter(ranges, "ranges");
        this.ranges = ranges;
    }

    public final List<DateRange> getRanges() {
        return this.ranges;
    }
}
