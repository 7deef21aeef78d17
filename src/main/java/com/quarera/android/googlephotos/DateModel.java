package com.quarera.android.googlephotos;

/**
 * A calendar date as the Google Photos search filter takes it: year, 1-based month and day.
 */
public final class DateModel {
    private final int year;
    private final int month;
    private final int day;

    public DateModel(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public final int getYear() {
        return this.year;
    }

    public final int getMonth() {
        return this.month;
    }

    public final int getDay() {
        return this.day;
    }
}
