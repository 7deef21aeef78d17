package com.quarera.android.checkout.shipping;

import android.graphics.Point;

import com.quarera.android.checkout.Shipping;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class ShippingDelayManager {
    public static final Companion Companion = new Companion(null);
    public static final Date getDateInOpenDays(int openDays) {
        return Companion.getDateInOpenDays(openDays);
    }

    public static final String getReadableDateInOpenDays(int openDays) {
        return Companion.getReadableDateInOpenDays(openDays);
    }

    public static final String getReadableDateRange(Shipping shipping) {
        return Companion.getReadableDateRange(shipping);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Calendar months are zero-based, so 11 is December. This uses the device's current date
         * and default time zone.
         */
        private final boolean isInDecember() {
            return Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER;
        }

        public final Date getDateInOpenDays(int openDays) {
            // The calendar is changed in place by the recursion, so a fresh instance is needed for
            // every call.
            Calendar instance = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance, "Calendar.getInstance()");
            return getDateInOpenDays(instance, openDays);
        }

        // Moves forward by the given number of open days, skipping weekends and Christmas day.
        private final Date getDateInOpenDays(Calendar calendar, int openDays) {
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            if (calendar.get(Calendar.DAY_OF_MONTH) == 25 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Saturday (7) moves two days to Monday; Sunday (1) moves one day to Monday.
            if (dayOfWeek == Calendar.SATURDAY) {
                calendar.add(Calendar.DAY_OF_MONTH, 2);
            } else if (dayOfWeek == Calendar.SUNDAY) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Zero open days returns the current day once it has been moved off a weekend. For
            // example, two open days from a Friday step to Saturday, then Monday, then Tuesday,
            // which is returned.
            if (openDays == 0) {
                Date time = calendar.getTime();
                Intrinsics.checkNotNullExpressionValue(time, "calendar.time");
                return time;
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            // Recursion depth equals openDays, so it stays small for the ranges below.
            return getDateInOpenDays(calendar, openDays - 1);
        }

        public final String getReadableDateInOpenDays(int openDays) {
            Date dateInOpenDays = getDateInOpenDays(openDays);
            Calendar instance = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance, "calendar");
            // This calendar is only read for the day of the month that picks the suffix.
            instance.setTime(dateInOpenDays);
            // Locale.US fixes English day and month names to match the English suffixes. For
            // example, the result is "Tue. 3rd Mar.".
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEE. d", Locale.US);
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM.", Locale.US);
            return dayFormat.format(dateInOpenDays) + getDayOfMonthSuffix(instance.get(Calendar.DAY_OF_MONTH)) + " " + monthFormat.format(dateInOpenDays);
        }

        private final String getDayOfMonthSuffix(int dayOfMonth) {
            String suffix;
            // 11 to 13 take "th" even though they end in 1 to 3: 11th, 12th, 13th, but 21st, 22nd,
            // 23rd.
            if (11 > dayOfMonth || 13 < dayOfMonth) {
                int lastDigit = dayOfMonth % 10;
                if (lastDigit == 1) {
                    suffix = "st";
                } else if (lastDigit == 2) {
                    suffix = "nd";
                } else {
                    suffix = lastDigit == 3 ? "rd" : "th";
                }
            } else {
                suffix = "th";
            }
            return suffix;
        }

        /**
         * x is the earliest and y the latest number of open days. December ranges are longer for
         * every option except next day. Any other shipping option reaches the default branch and
         * throws.
         */
        private final Point getDateRange(Shipping shipping) {
            Point point;
            if (isInDecember()) {
                switch (shipping) {
                    case US_UPSMI:
                        point = new Point(11, 16);
                        break;
                    case US_UPSGROUND:
                        point = new Point(7, 9);
                        break;
                    case US_UPS2DAY:
                        point = new Point(4, 6);
                        break;
                    case US_UPSNEXTDAY:
                        point = new Point(1, 2);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            } else {
                switch (shipping) {
                    case US_UPSMI:
                        point = new Point(9, 15);
                        break;
                    case US_UPSGROUND:
                        point = new Point(5, 7);
                        break;
                    case US_UPS2DAY:
                        point = new Point(2, 3);
                        break;
                    case US_UPSNEXTDAY:
                        point = new Point(1, 2);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }
            return point;
        }

        public final String getReadableDateRange(Shipping shipping) {
            Intrinsics.checkNotNullParameter(shipping, "shipping");
            Point dateRange = getDateRange(shipping);
            // Each end of the range is counted separately from the current time.
            return getReadableDateInOpenDays(dateRange.x) + " - " + getReadableDateInOpenDays(dateRange.y);
        }
    }
}
