/*
 * Holds a list of cities as a Selection value whose equality, hash and text form all come from
 * that list.
 */
package app.checkout.ui2;

import java.util.ArrayList;

public final class CitySelection extends Selection {
    public final ArrayList cities;

    public CitySelection(final ArrayList cities) {
        this.cities = cities;
    }

    @Override
    public boolean equals(final Object o) {
        // Two selections are equal when their lists hold equal elements in the same order. A null
        // cities list makes equals and hashCode throw NullPointerException.
        return this == o || (o instanceof CitySelection && this.cities.equals(((CitySelection)o).cities));
    }

    @Override
    public int hashCode() {
        return this.cities.hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder append = new StringBuilder("CitySelection(cities=");
        append.append(this.cities);
        append.append(')');
        return append.toString();
    }
}
