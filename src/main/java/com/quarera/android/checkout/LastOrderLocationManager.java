/*
 * Remembers where the last order was submitted. trackLocation reports the location to
 * CheckoutAnalytics and writes its latitude, longitude and provider as strings into shared
 * preferences, and getLocation rebuilds a Location from those strings. The static methods of the
 * outer class forward to the single Companion instance.
 */
package com.quarera.android.checkout;

import android.location.Location;

import com.quarera.pixel.tools.SharedPreferencesManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LastOrderLocationManager {

    public static final Companion Companion = new Companion(null);

    public static final void trackLocation(Location location, String orderId) {
        Companion.trackLocation(location, orderId);
    }

    public static final Location getLocation() {
        return Companion.getLocation();
    }

    private static final void saveLocation(Location location) {
        Companion.saveLocation(location);
    }

    public static final class Companion {

        public final void trackLocation(Location location, String orderId) {
            // A null location neither sends an event nor overwrites the saved one, so getLocation
            // keeps returning the previous location.
            if (location != null) {
                CheckoutAnalytics.trackSubmitOrderLocation(location, orderId);
                LastOrderLocationManager.Companion.saveLocation(location);
            }
        }

        public final Location getLocation() {
            Location location = null;
            String latitude = SharedPreferencesManager.getStringProperty("LOCATION_LAT");
            String longitude = SharedPreferencesManager.getStringProperty("LOCATION_LON");
            // Returns null until both coordinates have been saved. The provider may be null and is
            // passed to Location as it is, and only latitude and longitude are restored.
            if (latitude != null && longitude != null) {
                String provider = SharedPreferencesManager.getStringProperty("LOCATION_PROVIDER");
                location = new Location(provider);
                // The values were written with String.valueOf(double), so parseDouble reads them
                // back unchanged, for example "40.7128" becomes 40.7128.
                location.setLatitude(Double.parseDouble(latitude));
                location.setLongitude(Double.parseDouble(longitude));
            }
            return location;
        }

        private final void saveLocation(Location location) {
            SharedPreferencesManager.setStringProperty("LOCATION_LAT", String.valueOf(location.getLatitude()));
            SharedPreferencesManager.setStringProperty("LOCATION_LON", String.valueOf(location.getLongitude()));
            SharedPreferencesManager.setStringProperty("LOCATION_PROVIDER", location.getProvider());
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

    }
}
