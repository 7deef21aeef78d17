/*
 * Wraps the list of past orders and takes its equality, hash and text form from that list.
 */
package app.domain;

import java.util.ArrayList;

public final class OrderHistoryDomainModel {
    public final ArrayList orders;

    public OrderHistoryDomainModel(final ArrayList orders) {
        this.orders = orders;
    }

    @Override
    public boolean equals(final Object o) {
        // ArrayList equality compares elements in order, so the same orders listed in a different
        // order make two histories unequal. A null list makes this throw NullPointerException.
        return this == o || (o instanceof OrderHistoryDomainModel && this.orders.equals(((OrderHistoryDomainModel)o).orders));
    }

    @Override
    public int hashCode() {
        return this.orders.hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder append = new StringBuilder("OrderHistoryDomainModel(orders=");
        append.append(this.orders);
        append.append(')');
        return append.toString();
    }
}
