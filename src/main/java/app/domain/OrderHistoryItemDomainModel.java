/*
 * Immutable summary of one past order holding a name, id, creation time, status, price and image
 * list, with value equality over those six fields.
 */
package app.domain;

import java.util.List;

public final class OrderHistoryItemDomainModel {
    public final String name;
    public final int id;
    public final long creationDate;
    public final String status;
    public final OrderHistoryPriceDomainModel price;
    public final List images;

    public OrderHistoryItemDomainModel(final String name, final int id, final long creationDate, final String status, final OrderHistoryPriceDomainModel price, final List images) {
        this.name = name;
        this.id = id;
        this.creationDate = creationDate;
        this.status = status;
        this.price = price;
        this.images = images;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrderHistoryItemDomainModel)) {
            return false;
        }
        final OrderHistoryItemDomainModel orderHistoryItemDomainModel = (OrderHistoryItemDomainModel)o;
        // The strings, price and images are compared with equals, while id and creationDate use
        // ==. Any null reference field makes this and hashCode throw NullPointerException.
        return this.name.equals(orderHistoryItemDomainModel.name) && this.id == orderHistoryItemDomainModel.id && this.creationDate == orderHistoryItemDomainModel.creationDate && this.status.equals(orderHistoryItemDomainModel.status) && this.price.equals(orderHistoryItemDomainModel.price) && this.images.equals(orderHistoryItemDomainModel.images);
    }

    @Override
    public int hashCode() {
        // Six fields plus a constant make seven terms. Each running sum is multiplied by 31 before
        // the next term is added, wrapping on int overflow.
        int result = this.name.hashCode() * 31;
        result = (Integer.hashCode(this.id) + result) * 31;
        // Long.hashCode XORs the high and low 32 bits, so both halves of creationDate affect the
        // hash.
        result = (Long.hashCode(this.creationDate) + result) * 31;
        result = (this.status.hashCode() + result) * 31;
        result = (this.price.hashCode() + result) * 31;
        result = (this.images.hashCode() + result) * 31;
        // The isLatest flag is always false for this model.
        return Boolean.hashCode(false) + result;
    }

    @Override
    public String toString() {
        final StringBuilder append = new StringBuilder("OrderHistoryItemDomainModel(id=");
        append.append(this.name);
        append.append(", itemCount=");
        append.append(this.id);
        append.append(", creationDate=");
        append.append(this.creationDate);
        append.append(", status=");
        append.append(this.status);
        append.append(", price=");
        append.append(this.price);
        append.append(", images=");
        append.append(this.images);
        append.append(", isLatest=");
        // Every call prints isLatest=false, the same constant hashCode folds in.
        append.append(false);
        append.append(')');
        return append.toString();
    }
}
