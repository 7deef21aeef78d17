package geo.model;

/**
 * Represents the geographical coordinates of a location.
 */
public final class Coordinates {
    public final double latitude;
    public final double longitude;

    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Checks if two Coordinates instances are equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Coordinates)) {
            return false;
        }
        Coordinates another = (Coordinates) other;
        // Double.compare rather than ==, so NaN equals NaN and 0.0 differs from -0.0. This matches
        // Double.hashCode.
        if (Double.compare(latitude, another.latitude) != 0) {
            return false;
        }
        return Double.compare(longitude, another.longitude) == 0;
    }

    /**
     * Returns a hash code for this Coordinates instance.
     */
    @Override
    public final int hashCode() {
        int result = Double.hashCode(latitude);
        // Multiplying by 31 makes the order of the two fields matter, so equal coordinates give
        // equal hashes.
        result = 31 * result + Double.hashCode(longitude);
        return result;
    }

    /**
     * Returns a string representation of this Coordinates instance.
     */
    @Override
    public final String toString() {
        // The label printed is LocationCoordinatesDomainModel, not the class name.
        return "LocationCoordinatesDomainModel(" +
                "latitude=" + latitude + ", " +
                "longitude=" + longitude +
                ")";
    }
}
