package geo.model;

import java.util.ArrayList;

/**
 * Represents a collection of geographical locations.
 */
public final class Locations {
    /**
     * The list is stored as passed, not copied. Changing it later changes equals and hashCode.
     */
    public final ArrayList items;

    public Locations(ArrayList items) {
        this.items = items;
    }

    /**
     * Checks if this Locations instance is equal to another object.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Locations)) {
            return false;
        }
        Locations another = (Locations) other;
        // Equality is element-wise through ArrayList.equals. A null items list throws
        // NullPointerException here.
        return items.equals(another.items);
    }

    /**
     * Returns a hash code for this Locations instance.
     */
    @Override
    public final int hashCode() {
        return items.hashCode();
    }

    /**
     * Returns a string representation of this Locations instance.
     */
    @Override
    public final String toString() {
        // The label printed is LocationsDomainModel.
        return "LocationsDomainModel(" +
                "locations=" + items +
                ")";
    }
}
