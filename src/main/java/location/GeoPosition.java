/*
 * Holds a latitude and longitude compared by exact value. equals uses Double.compare, so two NaN
 * coordinates are equal and 0.0 differs from -0.0, matching hashCode, which combines
 * Double.hashCode of both fields as 31 times latitude's hash plus longitude's hash.
 */
package location;

import hashing.HashCombiner;

/**
 * Value object representing a geographic location.
 */
public final class GeoPosition {
    public final double latitude;
    public final double longitude;

    public GeoPosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GeoPosition)) {
            return false;
        }
        GeoPosition other = (GeoPosition) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public final int hashCode() {
        // Multiplying by 31 before adding makes swapped coordinates, such as (1, 2) and (2, 1),
        // usually hash differently.
        int result = Double.hashCode(latitude) * 31;
        return Double.hashCode(longitude) + result;
    }

    @Override
    public final String toString() {
        // Latitude 1.5 is rendered as the text Latitude(value=1.5) before the pieces go to
        // HashCombiner.finish.
        return HashCombiner.finish(new StringBuilder("Location(latitude="), "Latitude(value=" + latitude + ")", ", longitude=",
                "Longitude(value=" + longitude + ")", ")");
    }
}
