/*
 * Rates print stores by three numeric fields (printing duration, print quality rating and service
 * rating) using fixed thresholds. The threshold predicates are the building blocks: a null store
 * never matches any of them. From them the class picks one positive or negative label, and
 * getSkillRatio sums them into a score from -2 to 3. getStoresSorted orders stores by that score
 * and then by distance. getClosestStores uses the last known user location to keep the nearest
 * half, and updateRating copies ratings into the store attached to a map marker.
 */
package com.quarera.android.selectstore.map;

import android.location.Location;

import com.androidmapsextensions.Marker;
import com.quarera.android.selectstore.StoreManager;
import com.quarera.android.selectstore.UserLocationManager;
import com.quarera.common.datamodel.PrintStore;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StoreRatingManager {

    /**
     * Copies only the three rating fields and leaves the target's other fields untouched; both
     * stores must be non-null.
     */
    public static void copyRating(PrintStore source, PrintStore target) {
        target.setPrintingDuration(source.getPrintingDuration());
        target.setPrintQualityRating(source.getPrintQualityRating());
        target.setServiceRating(source.getServiceRating());
    }

    public static List<PrintStore> getClosestStores(List<PrintStore> stores) {
        // Keep only the closest half of the stores, sorted by distance
        List<PrintStore> result = stores;
        // With no known location, the caller's list comes back unchanged: no distances are set,
        // and it is neither sorted nor trimmed.
        Location userLocation = UserLocationManager.getLastKnownLocation();
        if (userLocation != null) {
            for (PrintStore store : result) {
                // The distance in miles is stored on each store so the comparator below, and later
                // tie-breaks in getStoresSorted, can use it.
                double distanceFromUser = StoreManager.INSTANCE.getDistanceMiles(userLocation, store);
                store.setDistance(distanceFromUser);
            }

            // Collections.sort reorders the list the caller passed in, not a copy.
            Collections.sort(result, new Comparator<PrintStore>() {
                @Override
                public int compare(PrintStore lhs, PrintStore rhs) {
                    return lhs.getDistance().compareTo(rhs.getDistance());
                }
            });

            // Integer division rounds down: 5 stores keep the nearest 2, and a single store leaves
            // an empty list. The result is a subList view over the sorted list.
            result = result.subList(0, result.size() / 2);
        }

        return result;
    }

    public static String getSkillNegative(PrintStore printStore) {

        // An empty string means no negative label. Quality is checked first, so a store that is
        // both bad-quality and slow is labelled "Print quality".
        String result = "";

        if (isBadQualityPrinter(printStore)) {
            result = "Print quality";
        } else if (isSlowPrinter(printStore)) {
            result = "Printing speed";
        }

        return result;

    }

    public static String getSkillPositive(PrintStore printStore) {

        // Only one label is returned, in priority order of quality, then service, then speed; an
        // empty string means none applies.
        String result = "";

        if(isGoodQualityPrinter(printStore)) {
            result = "Print quality";
        } else if (isGoodService(printStore)) {
            result = "Service";
        } else if (isFastPrinter(printStore)) {
            result = "Printing speed";
        }

        return result;

    }

    /**
     * Example: duration 15 (+1), quality 25 (+1) and service 10 (0) give 2; duration 90 (-1) and
     * quality -5 (-1) give -2. Service can only add.
     */
    private static int getSkillRatio(PrintStore printStore) {

        int result = 0;

        if (isFastPrinter(printStore)) {
            result++;
        } else if (isSlowPrinter(printStore)) {
            result--;
        }

        if (isGoodQualityPrinter(printStore)) {
            result++;
        } else if (isBadQualityPrinter(printStore)) {
            result--;
        }

        if (isGoodService(printStore)) {
            result++;
        }

        return result;
    }

    private static List<PrintStore> getStoresSorted(List<PrintStore> usStores) {
        // Best rated stores first, equal ratings ordered by distance
        List<PrintStore> result;

        result = usStores;
        // Sorts the given list itself and returns that same list.
        Collections.sort(result, new Comparator<PrintStore>() {
            @Override
            public int compare(PrintStore lhs, PrintStore rhs) {
                int compareResult;
                int left = getSkillRatio(lhs);
                int right = getSkillRatio(rhs);

                // -1 - less than, 1 - greater than, 0 - equal
                if (left > right) {
                    // A higher score sorts earlier, so the best-rated stores come first.
                    compareResult = -1;
                } else if (left == right) {
                    // Ties are ordered by ascending distance when the left store has a distance
                    // set; otherwise they count as equal.
                    if(lhs.getDistance() != null) {
                        compareResult = lhs.getDistance().compareTo(rhs.getDistance());
                    } else {
                        compareResult = 0;
                    }
                } else {
                    compareResult = 1;
                }

                return compareResult;
            }
        });

        return result;
    }


    private static boolean hasExistingRating(PrintStore store) {
        // A store with zero in all three fields counts as unrated; any nonzero value, even a
        // negative one, counts as a rating.
        return store.getPrintingDuration() != 0 || store.getPrintQualityRating() != 0 || store.getServiceRating() != 0;
    }

    public static boolean isBadQualityPrinter(PrintStore printStore) {
        boolean result = false;

        if(printStore != null) {
            // Any negative rating counts as bad quality; zero does not.
            result = printStore.getPrintQualityRating() < 0;
        }

        return result;
    }

    public static boolean isFastPrinter(PrintStore printStore) {

        boolean result = false;

        if(printStore != null) {
            // Both bounds are exclusive: a duration of 0 (unrated) is not fast, 19 is fast and 20
            // is not.
            result = printStore.getPrintingDuration() > 0 &&
                    printStore.getPrintingDuration() < 20;
        }

        return result;

    }

    public static boolean isGoodQualityPrinter(PrintStore printStore) {
        boolean result = false;

        if(printStore != null) {
            // Strictly above 20, so a rating of exactly 20 is not good.
            result = printStore.getPrintQualityRating() > 20;
        }

        return result;
    }

    public static boolean isGoodService(PrintStore printStore) {
        boolean result = false;

        if(printStore != null) {
            // Same strict threshold as print quality: only a service rating above 20 counts.
            result = printStore.getServiceRating() > 20;
        }

        return result;

    }

    public static boolean isSlowPrinter(PrintStore printStore) {

        boolean result = false;

        if(printStore != null) {
            // Durations from 20 through 60 count as neither fast nor slow.
            result = printStore.getPrintingDuration() > 60;
        }

        return result;
    }

    public static void updateRating(Marker marker, PrintStore existingStore, PrintStore newStore) {

        // The marker's own store object is changed and then set back as the marker's data.
        PrintStore currentStore = marker.getData();

        // The existing store's rating wins; newStore's is used only when the existing one has
        // none. If neither has a rating, the marker data keeps its values.
        if (hasExistingRating(existingStore)) {
            copyRating(existingStore, currentStore);
        } else if (hasExistingRating(newStore)) {
            copyRating(newStore, currentStore);
        }

        marker.setData(currentStore);
    }
}
