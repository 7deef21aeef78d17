package com.quarera.android.tools;

import com.quarera.common.datamodel.Location;
import com.quarera.common.enums.APP;
import com.quarera.common.services.interfaces.AppMapService;
import com.quarera.common.tool.SMF;

import java.util.List;

/**
 * Address suggestions for the store search box, from the map service (US addresses). A known
 * device position biases the results to a box of one degree around it.
 */
public class LocationSuggestionManager {

    private static final double BOUNDS_DEGREES = 1.0;

    public static List<Location> getLocationSuggestions(String address, android.location.Location currentLocation) {
        double[] bounds = null;
        if (currentLocation != null) {
            bounds = new double[]{
                    currentLocation.getLatitude() - BOUNDS_DEGREES, currentLocation.getLongitude() - BOUNDS_DEGREES,
                    currentLocation.getLatitude() + BOUNDS_DEGREES, currentLocation.getLongitude() + BOUNDS_DEGREES};
        }
        return SMF.get(APP.GOOGLE, AppMapService.class).getLocationSuggestions(address, "us", bounds);
    }
}
