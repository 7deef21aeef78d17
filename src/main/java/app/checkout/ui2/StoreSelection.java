/*
 * Value type for a store choice that holds the available stores, the unavailable stores and the
 * withGeolocation flag. equals, hashCode and toString all cover those three values.
 */
package app.checkout.ui2;

import java.util.List;

public final class StoreSelection extends Selection {
    public final List availableStores;
    public final List unavailableStores;
    public final boolean withGeolocation;

    public StoreSelection(boolean withGeolocation, List availableStores, List unavailableStores) {
        // The lists are kept as passed, and equals and hashCode call methods on them, so both must
        // be non-null.
        this.availableStores = availableStores;
        this.unavailableStores = unavailableStores;
        this.withGeolocation = withGeolocation;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StoreSelection)) {
            return false;
        }
        StoreSelection storeSelection = (StoreSelection) obj;
        // List.equals compares element by element, so the same stores in a different order are not
        // equal.
        return this.availableStores.equals(storeSelection.availableStores) && this.unavailableStores.equals(storeSelection.unavailableStores) && this.withGeolocation == storeSelection.withGeolocation;
    }

    public int hashCode() {
        return (((this.availableStores.hashCode() * 31) + this.unavailableStores.hashCode()) * 31) + Boolean.hashCode(this.withGeolocation);
    }

    public String toString() {
        return "StoreSelection(availableStores=" + this.availableStores + ", unavailableStores=" + this.unavailableStores + ", withGeolocation=" + this.withGeolocation + ")";
    }
}
