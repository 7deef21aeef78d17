/*
 * Tests a coordinate against fixed latitude and longitude boxes for a few regions, and supplies
 * fixed map center points for the US and the UK.
 */
package com.quarera.android.tools;

import com.google.android.gms.maps.model.LatLng;

public class CountryLocationManager {
    public static boolean isHawai(double latitude, double longitude) {
        // All bounds are strict, so a point exactly on an edge, such as latitude 50, falls in
        // neither the UK box nor the US mainland box.
        return latitude > 17 && latitude < 23 && longitude > -161 && longitude < -150;
    }

    public static boolean isPuertoRico(double latitude, double longitude) {
        return latitude > 17 && latitude < 19 && longitude > -68 && longitude < -64;
    }

    public static boolean isUK(double latitude, double longitude) {
        return latitude > 50 && latitude < 59 && longitude > -12 && longitude < 2;
    }

    public static boolean isUSMainLand(double latitude, double longitude) {
        return latitude > 25 && latitude < 50 && longitude > -125 && longitude < -67;
    }

    public static LatLng getUSCenter() {
        return new LatLng(39.0518678,-97.3469898);
    }
    
    public static LatLng getUKCenter() {
        return new LatLng(54.216017,-4.548561);
    }


}
