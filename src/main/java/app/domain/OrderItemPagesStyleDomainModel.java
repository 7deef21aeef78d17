/*
 * Holds a text alignment string as a value object whose equality rests on that string.
 */
package app.domain;

public final class OrderItemPagesStyleDomainModel {
    public final String alignment;

    public OrderItemPagesStyleDomainModel(final String alignment) {
        this.alignment = alignment;
    }

    @Override
    public boolean equals(final Object o) {
        return this == o || (o instanceof OrderItemPagesStyleDomainModel && this.alignment.equals(((OrderItemPagesStyleDomainModel)o).alignment));
    }

    @Override
    public int hashCode() {
        // The hash is alignment's hash times 31, so an alignment of "a" (hash 97) gives 3007. A
        // null alignment makes equals and hashCode throw NullPointerException.
        return this.alignment.hashCode() * 31;
    }

    @Override
    public String toString() {
        final StringBuilder append = new StringBuilder("OrderItemPagesStyleDomainModel(alignment=");
        append.append(this.alignment);
        append.append(", textTransform=");
        append.append(')');
        return append.toString();
    }
}
