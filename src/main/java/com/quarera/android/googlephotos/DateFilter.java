package com.quarera.android.googlephotos;

import androidx.annotation.NonNull;

import i.v.d.i_2;

import java.util.List;

/**
 * The ranges list is kept as given, so later changes to it show through getRanges().
 */
public final class DateFilter {
    private final List<DateRange> ranges;

    public DateFilter(@NonNull List<DateRange> ranges) {
        i_2.b(ranges, "ranges");
        this.ranges = ranges;
    }

    public final List<DateRange> getRanges() {
        return this.ranges;
    }
}
