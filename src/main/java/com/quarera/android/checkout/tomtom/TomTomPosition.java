package com.quarera.android.checkout.tomtom;

/**
 * A latitude/longitude pair of a TomTom search reply ("position", and the corners of a viewport).
 */
final public class TomTomPosition {
    private final double lat;
    private final double lon;

    public TomTomPosition(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLon() {
        return this.lon;
    }
}
