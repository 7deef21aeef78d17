/*
 * Holds one print store's location, contact details, status and estimated pickup time, and turns
 * that time into display strings. The pickup time is kept as a string in the MM-dd-yyyy hh:mm a
 * pattern. setEstimatedPickupTime also parses it in the store's time zone into a millisecond
 * timestamp, where -1 means none. When no usable string is stored, computePromiseTime derives one
 * from the store's local clock. The display getters parse the string back, snap it to five minutes
 * and word it as hours, a weekday date or a clock time. setOffline, called by resetStatus and some
 * setStatus cases, clears the pickup time so that a fresh one is computed later.
 */
package com.quarera.common.datamodel;

import androidx.collection.ArraySet;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quarera.android.tools.DateManager;
import com.quarera.common.interfaces.Model;
import com.quarera.common.tool.ToolDate;
import com.quarera.common.tool.ToolString;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class PrintStore implements Model, Serializable {

    /**
     * Stored in estimatedPickupTime when computePromiseTime fails. getPickupTimeDisplay checks for
     * it before parsing and shows a fixed message instead.
     */
    private static final String PICKUP_TIME_UNAVAILABLE = "PICKUP_TIME_UNAVAILABLE";
    private static final String PROMISE_DATE_TIME = "h:mm a";
    /**
     * Weekday, month and day followed by the h:mm a clock time, always with US English names
     * whatever the device locale.
     */
    private static final String PROMISE_DATE_DAYNAME_FORMAT = "EEE, MMM d, " + PROMISE_DATE_TIME;
    /**
     * Pattern of the stored pickup-time string. computePromiseTime writes it, and getDisplayDate
     * and setEstimatedPickupTime parse it back.
     */
    public static final String PROMISE_DATE_FORMAT = "MM-dd-yyyy hh:mm a";
    private static final long serialVersionUID = -3040616250395721477L;

    // If the pickup promise time is after this hour, we start computing for promise time on the next day
    private static final int PROMISE_TIME_NEXT_DAY_HOUR = 20;
    /**
     * Hour of day, in the store's zone, used whenever the promise time moves to a fixed opening
     * time.
     */
    private static final int PROMISE_TIME_OPENING_HOUR = 10;

    /**
     * Derives a promise time from the current time in the given zone. Before 09:00 it is 10:00 the
     * same day; from 09:00 to 19:59 it is one hour from now with seconds dropped; from 20:00 on it
     * is 10:00 the next day. Example: at 14:37:52 the result is 15:37:00, and at 21:10 it is 10:00
     * tomorrow.
     */
    public static Date computePromiseTime(TimeZone storeTimeZone) {
        final Calendar calendar = Calendar.getInstance(storeTimeZone);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY ranges 0 to 23, so this branch covers 00:00 to 08:59.
        if (hour < 9 && hour >= 0) {
            calendar.set(Calendar.HOUR_OF_DAY, PROMISE_TIME_OPENING_HOUR);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } else if (hour >= 9 && hour < PROMISE_TIME_NEXT_DAY_HOUR) {
            // Minutes are kept here, not snapped; getDisplayDate does the five-minute rounding
            // later.
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, PROMISE_TIME_OPENING_HOUR);
            calendar.set(Calendar.MINUTE, 0);
            // Calendar.add rolls over month and year ends, so 22:00 on a month's last day becomes
            // 10:00 on the first of the next.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar.getTime();
    }

    /**
     * Takes end minus start in milliseconds and converts it. TimeUnit.convert truncates toward
     * zero, so 119 minutes gives 1 hour, and a start after end gives zero or a negative count.
     */
    public static long convertDateDiff(Date start, Date end, TimeUnit timeUnit) {
        long diff = end.getTime() - start.getTime();
        return timeUnit.convert(diff, TimeUnit.MILLISECONDS);
    }

    public static String formatDisplayDate(Date date) {
        return date != null ? new SimpleDateFormat(PROMISE_DATE_DAYNAME_FORMAT, Locale.US).format(date) : null;
    }

    /**
     * Whole hours from start to end with an "h" suffix, e.g. "3h" for 3h40m. Anything under one
     * full hour, including a time already past, is shown as "1h".
     */
    public static String getDateDiff(Date start, Date end) {
        final long hours = convertDateDiff(start, end, TimeUnit.HOURS);
        return hours > 0 ? hours + "h" : "1h";
    }

    /**
     * Parses a stored pickup string and rounds its minute to a multiple of five. Returns null for
     * a blank string or any parse failure. The shared formatter has no time zone set, so the
     * string is read in the device's default zone, not the store's.
     */
    public static Date getDisplayDate(String pickupPromiseTime) {
        if (ToolString.isNotBlank(pickupPromiseTime)) {
            try {
                final Calendar date = Calendar.getInstance();
                // Created lazily on first use and then reused by every call.
                if (promiseDateFormat == null)
                    promiseDateFormat = new SimpleDateFormat(PROMISE_DATE_FORMAT, Locale.US);
                date.setTime(promiseDateFormat.parse(pickupPromiseTime));

                // Find nearest lower/upper multiple of 5 for datetime part "minute"
                final int minutesMod = date.get(Calendar.MINUTE) % 5;
                // Remainders 0 and 1 round down and 2 to 4 round up. So 10:41 becomes 10:40, 10:42
                // becomes 10:45, and 10:58 becomes 11:00, with Calendar carrying into the hour.
                if (minutesMod < 2) {
                    date.add(Calendar.MINUTE, -minutesMod);
                } else {
                    date.add(Calendar.MINUTE, 5 - minutesMod);
                }
                return date.getTime();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;

    }

    /**
     * Turns a pickup string into an hours-from-now label via getDateDiff, or returns the input
     * unchanged when it cannot be parsed.
     */
    public static String getDisplayDateString(String datetime) {
        final Date displayDate = getDisplayDate(datetime);
        if (displayDate != null) {
            return getDateDiff(new Date(), displayDate);
        } else {
            return datetime;
        }
    }

    /**
     * Static, so one formatter is shared by all instances through the static getDisplayDate.
     */
    private static SimpleDateFormat promiseDateFormat;

    /**
     * Leaves fields at their declared defaults, e.g. estimatedPickupTimestamp -1 and offline
     * false.
     */
    protected PrintStore() {

    }

    private double printingDuration;
    private double printQualityRating;
    private double serviceRating;
    private double latitude;
    private double longitude;
    private String id;
    private Double distance;
    private String address;
    private String city;
    private String state;
    private String zipCode;
    private String phone;
    private String name;
    private String timeZone;
    private boolean favorite = false;
    private boolean offline = false;
    private boolean permanentlyOffline = false;
    private String estimatedPickupTime;
    /**
     * Epoch milliseconds of the pickup time in the store's zone, or -1 when there is none or
     * parsing failed. Kept in step by setEstimatedPickupTime and setOffline.
     */
    private long estimatedPickupTimestamp = -1;
    /**
     * Null means no product set has been assigned yet; see hasBeenRefreshedOnce.
     */
    private Set<String> supportedProducts;
    private Long lastRefreshTimestamp;
    private Map<String, StoreHours> storeHours;
    private boolean photoStore;
    private StoreStatus status;
    private String type;
    private String retailerId;

    /**
     * Ratings and duration start at zero; name, address, time zone and status stay null until set.
     */
    public PrintStore(final String id,
                      final double latitude,
                      final double longitude) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        printingDuration = 0;
        printQualityRating = 0;
        serviceRating = 0;
    }

    /**
     * Overwrites only location, address, phone, pickup string, offline flag and product set from
     * another store. Id, name, time zone, status and the pickup timestamp keep their values. The
     * argument must be a PrintStore, or the cast throws ClassCastException.
     */
    @Override
    public void copy(final Model m) {
        final PrintStore other = (PrintStore) m;
        latitude = other.latitude;
        longitude = other.longitude;
        address = other.address;
        city = other.city;
        state = other.state;
        zipCode = other.zipCode;
        phone = other.phone;
        estimatedPickupTime = other.estimatedPickupTime;
        offline = other.offline;
        // Assigns the same set object, so both stores then share it.
        supportedProducts = other.supportedProducts;
    }

    /**
     * Compares id, location, address and flag fields, but not ratings, distance, favorite, pickup
     * time or status. hashCode uses the same sixteen fields, so equal stores hash alike.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || PrintStore.class != o.getClass()) return false;
        final PrintStore that = (PrintStore) o;
        return Double.compare(that.latitude, latitude) == 0
                && Double.compare(that.longitude, longitude) == 0
                && offline == that.offline
                && permanentlyOffline == that.permanentlyOffline
                && photoStore == that.photoStore
                && Objects.equals(id, that.id)
                && Objects.equals(retailerId, that.retailerId)
                && Objects.equals(address, that.address)
                && Objects.equals(city, that.city)
                && Objects.equals(state, that.state)
                && Objects.equals(zipCode, that.zipCode)
                && Objects.equals(phone, that.phone)
                && Objects.equals(name, that.name)
                && Objects.equals(timeZone, that.timeZone)
                && Objects.equals(storeHours, that.storeHours)
                && Objects.equals(type, that.type);
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    /**
     * Parses the stored pickup string; if that gives null, it computes and stores a new promise
     * time and parses again. The call can therefore change estimatedPickupTime and its timestamp,
     * and it still returns null when the computed value is the unavailable marker.
     */
    public Date getDisplayDate() {
        Date displayDate = getDisplayDate(estimatedPickupTime);
        if (displayDate == null) {
            computePromiseTime();
            displayDate = getDisplayDate(estimatedPickupTime);
        }
        return displayDate;
    }

    public Double getDistance() {
        return distance;
    }

    public String getEstimatedPickupTime() {
        return estimatedPickupTime;
    }

    public long getEstimatedPickupTimestamp() {
        return estimatedPickupTimestamp;
    }

    @Override
    public String getFullAppId() {
        return id;
    }

    @Override
    public String getId() {
        return id;
    }

    public Long getLastRefreshTimestamp() {
        return lastRefreshTimestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Short label for a map marker, chosen by comparing the day of year only. The same or next day
     * shows hours until pickup, two days ahead shows "2 days", and any other day shows "Done in
     * 1h". Returns null when the stored string cannot be parsed.
     */
    public String getMarkerPickupTimeDisplay() {
        String pickupTimeDisplay = null;
        final Date displayDate = getDisplayDate(estimatedPickupTime);
        if (displayDate != null) {
            final Calendar displayCalendar = Calendar.getInstance();
            displayCalendar.setTime(displayDate);
            final Calendar now = Calendar.getInstance();
            final int dayOfYearForDate = displayCalendar.get(Calendar.DAY_OF_YEAR);
            final int dayOfYearForNow = now.get(Calendar.DAY_OF_YEAR);
            if (dayOfYearForDate == dayOfYearForNow
                    || dayOfYearForDate == dayOfYearForNow + 1) {
                // Example: at 21:00 with pickup at 10:00 the next day, 13 whole hours remain,
                // giving "13h".
                pickupTimeDisplay = getDateDiff(new Date(), displayDate);
            } else if (dayOfYearForDate == dayOfYearForNow + 2) {
                pickupTimeDisplay = "2 days";
            } else {
                pickupTimeDisplay = "Done in 1h";
            }
        }
        return pickupTimeDisplay;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        // Never returns null; a missing phone becomes an empty string.
        return phone == null ? "" : phone;
    }

    /**
     * Shows "2 days" when pickup falls two days ahead, otherwise the full weekday date and time.
     * Returns null when the stored string cannot be parsed, which also covers the unavailable
     * marker.
     */
    public String getPickupDateTimeDisplay() {
        String pickupTimeDisplay = null;
        final Date displayDate = getDisplayDate(estimatedPickupTime);
        if (displayDate != null) {
            final Calendar displayCalendar = Calendar.getInstance();
            displayCalendar.setTime(displayDate);
            final Calendar now = Calendar.getInstance();
            final int dayOfYearForDate = displayCalendar.get(Calendar.DAY_OF_YEAR);
            final int dayOfYearForNow = now.get(Calendar.DAY_OF_YEAR);
            if (dayOfYearForDate == dayOfYearForNow + 2) {
                pickupTimeDisplay = "2 days";
            } else {
                pickupTimeDisplay = formatDisplayDate(displayDate);
            }
        }
        return pickupTimeDisplay;
    }

    /**
     * Detail text for the pickup time. The unavailable marker gets a fixed message; the same or
     * next day shows only the clock time; two days ahead shows "2 days"; other days use
     * DateManager's wording relative to now in the device zone.
     */
    public String getPickupTimeDisplay() {
        if (PICKUP_TIME_UNAVAILABLE.equals(estimatedPickupTime)) {
            return "Unable to compute estimated pickup time";
        }
        String pickupTimeDisplay = null;
        final Date displayDate = getDisplayDate(estimatedPickupTime);
        if (displayDate != null) {
            final Calendar displayCalendar = Calendar.getInstance();
            displayCalendar.setTime(displayDate);
            final Calendar now = Calendar.getInstance();
            final int dayOfYearForDate = displayCalendar.get(Calendar.DAY_OF_YEAR);
            final int dayOfYearForNow = now.get(Calendar.DAY_OF_YEAR);
            if (dayOfYearForDate == dayOfYearForNow
                    || dayOfYearForDate == dayOfYearForNow + 1) {
                // Clock only, so a next-day 10:00 pickup reads the same as a same-day one.
                pickupTimeDisplay = new SimpleDateFormat(PROMISE_DATE_TIME, Locale.US).format(displayDate);
            } else if (dayOfYearForDate == dayOfYearForNow + 2) {
                pickupTimeDisplay = "2 days";
            } else {
                pickupTimeDisplay = DateManager.getReadableTimeCaps(new Date(), displayDate, TimeZone.getDefault());
            }
        }
        return pickupTimeDisplay;
    }

    public double getPrintQualityRating() {
        return printQualityRating;
    }

    public double getPrintingDuration() {
        return printingDuration;
    }

    public String getRetailerId() {
        return retailerId;
    }

    public double getServiceRating() {
        return serviceRating;
    }

    public String getState() {
        return state;
    }

    public StoreStatus getStatus() {
        return status;
    }

    public Map<String, StoreHours> getStoreHours() {
        return storeHours;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getType() {
        return type;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * True once any product set has been assigned, even an empty one from
     * setEmptySupportedProducts.
     */
    public boolean hasBeenRefreshedOnce() {
        return supportedProducts != null;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id,
                retailerId,
                latitude,
                longitude,
                address,
                city,
                state,
                zipCode,
                phone,
                name,
                offline,
                timeZone,
                permanentlyOffline,
                storeHours,
                photoStore,
                type);
    }

    /**
     * Requires name to be set; a null name throws NullPointerException here, while isDuane and
     * isWalgreensStore simply return false.
     */
    public boolean isCvsStore() {
        return name.startsWith("CVS");
    }

    public boolean isDuane() {
        return "Duane Reade".equals(name);
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isOffline() {
        return offline;
    }

    @Override
    public boolean isPersisted() {
        return false;
    }

    public boolean isPermanentlyOffline() {
        return permanentlyOffline;
    }

    public boolean isPhotoStore() {
        return photoStore;
    }

    /**
     * False when status was never set; otherwise the answer comes from the status itself.
     */
    public boolean isUnavailable() {
        return status != null && status.isUnavailable();
    }

    public boolean isWalgreensStore() {
        return "Walgreens".equals(name);
    }

    /**
     * Takes the store offline, which clears any pickup time, and records an UNKNOWN status.
     */
    public void resetStatus() {
        setOffline();
        status = StoreStatus.UNKNOWN;
    }

    /**
     * Rounds to two decimal places: 37.7749 times 100 is 3777.49, which rounds to 3777, giving
     * 37.77. Because equals and hashCode include the coordinate, rounding changes them.
     */
    public void roundLatitude() {
        latitude = Math.round(latitude * 100.0) / 100.0;
    }

    public void roundLongitude() {
        longitude = Math.round(longitude * 100.0) / 100.0;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setDistance(final Double distance) {
        this.distance = distance;
    }

    /**
     * Marks products as loaded with none supported, so support returns false for every id while
     * hasBeenRefreshedOnce returns true.
     */
    public void setEmptySupportedProducts() {
        this.supportedProducts = new ArraySet<>();
    }

    /**
     * Stores the string and, when both it and the time zone are set, parses it in the store's zone
     * into estimatedPickupTimestamp. Otherwise, or on ParseException, the timestamp becomes -1.
     * Set the time zone first, or even a valid string leaves the timestamp at -1.
     */
    public void setEstimatedPickupTime(String estimatedPickupTime) {
        this.estimatedPickupTime = estimatedPickupTime;
        if (estimatedPickupTime != null && timeZone != null) {
            final TimeZone tz = TimeZone.getTimeZone(timeZone);
            try {
                estimatedPickupTimestamp = ToolDate.parsePromiseTime(this.estimatedPickupTime, tz, PROMISE_DATE_FORMAT).getTime();
            } catch (final ParseException e) {
                e.printStackTrace();
                estimatedPickupTimestamp = -1;
            }
        } else {
            estimatedPickupTimestamp = -1;
        }
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setLastRefreshTimestamp(long timestamp) {
        lastRefreshTimestamp = timestamp;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Clearing the pickup string means the next getDisplayDate call computes a fresh promise time.
     */
    public void setOffline() {
        offline = true;
        estimatedPickupTime = null;
        estimatedPickupTimestamp = -1;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setPhotoStore(final boolean photoStore) {
        this.photoStore = photoStore;
    }

    public void setPrintQualityRating(double printQualityRating) {
        this.printQualityRating = printQualityRating;
    }

    public void setPrintingDuration(double printingDuration) {
        this.printingDuration = printingDuration;
    }

    public void setRetailerId(String retailerId) {
        this.retailerId = retailerId;
    }

    public void setServiceRating(double serviceRating) {
        this.serviceRating = serviceRating;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Null or an unknown status resets the store to offline and UNKNOWN. PERMANENTLY_CLOSED is
     * rejected with IllegalStateException. TEMPORARY_CLOSED also takes the store offline and
     * clears its pickup time. ACTIVE only clears the offline flag and keeps any stored pickup
     * time. Any other constant is stored in the field first, then reaches the default branch and
     * throws IllegalArgumentException.
     */
    public void setStatus(final StoreStatus status) {
        if (status == null || status.isUnknown()) {
            resetStatus();
        } else if (status == StoreStatus.PERMANENTLY_CLOSED) {
            throw new IllegalStateException("Method setPermanentlyOffline should have been called");
        } else {
            this.status = status;
            switch (status) {
                case TEMPORARY_CLOSED:
                    setOffline();
                    break;
                case ACTIVE:
                    offline = false;
                    break;
                case UNKNOWN:
                    setOffline();
                    break;
                default:
                    throw new IllegalArgumentException("Unknown status " + status);
            }
        }


    }

    public void setStoreHours(Map<String, StoreHours> storeHours) {
        this.storeHours = storeHours;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setZipCode(final String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * False until a product set is assigned; otherwise matches exact id strings.
     */
    public boolean support(final String productId) {
        return supportedProducts != null && supportedProducts.contains(productId);
    }

    /**
     * Debug text; null fields print as "null", and the distance is followed by "m".
     */
    @Override
    public String toString() {
        return
                id
                        + (offline ? " - offline" : "")
                        + " - " + address
                        + ", " + city
                        + ", " + zipCode
                        + ", " + estimatedPickupTime
                        + ", " + latitude
                        + ", " + longitude
                        + "(" + distance + " m)";
    }

    /**
     * Fills estimatedPickupTime with a freshly computed promise time formatted in the store's
     * zone. Going through setEstimatedPickupTime also updates the timestamp.
     */
    public void computePromiseTime() {
        try {
            final TimeZone storeTimeZone = TimeZone.getTimeZone(timeZone);
            final Date estimatedDate = computePromiseTime(storeTimeZone);
            final String formatDate = ToolDate.formatPromiseDate(estimatedDate, storeTimeZone, PROMISE_DATE_FORMAT);
            setEstimatedPickupTime(formatDate);
        } catch (final Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Timber.e(e);
            setEstimatedPickupTime(PICKUP_TIME_UNAVAILABLE);
        }
    }
}
