/*
 * Immutable box of x, y, width and height floats; equality covers only these four values.
 */
package app.domain;

public final class OrderItemPagesPositionDomainModel {
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    public OrderItemPagesPositionDomainModel(final float x, final float y, final float width, final float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrderItemPagesPositionDomainModel)) {
            return false;
        }
        final OrderItemPagesPositionDomainModel orderItemPagesPositionDomainModel = (OrderItemPagesPositionDomainModel)o;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f.
        return Float.compare(this.x, orderItemPagesPositionDomainModel.x) == 0 && Float.compare(this.y, orderItemPagesPositionDomainModel.y) == 0 && Float.compare(this.width, orderItemPagesPositionDomainModel.width) == 0 && Float.compare(this.height, orderItemPagesPositionDomainModel.height) == 0;
    }

    @Override
    public int hashCode() {
        // For the same four floats, this hash equals that of an OrderDetailsPositionDomainModel
        // with locked true. equals never matches across the two types, because each checks
        // instanceof against its own final class.
        int result = Float.hashCode(this.x) * 31;
        result = (Float.hashCode(this.y) + result) * 31;
        result = (Float.hashCode(this.width) + result) * 31;
        result = (Float.hashCode(this.height) + result) * 31;
        // The locked flag is always true for this model.
        return Boolean.hashCode(true) + result;
    }

    @Override
    public String toString() {
        final StringBuilder append = new StringBuilder("OrderItemPagesPositionDomainModel(x=");
        append.append(this.x);
        append.append(", y=");
        append.append(this.y);
        append.append(", width=");
        append.append(this.width);
        append.append(", height=");
        append.append(this.height);
        append.append(", locked=");
        // The text always reports locked=true, whatever the floats hold.
        append.append(true);
        append.append(')');
        return append.toString();
    }
}
