/*
 * Immutable box position given by x, y, width and height floats plus a locked flag, with value
 * equality over all five.
 */
package app.domain;

public final class OrderDetailsPositionDomainModel {
    public final float x;
    public final float y;
    public final float width;
    public final float height;
    public final boolean locked;

    public OrderDetailsPositionDomainModel(final float x, final float y, final float width, final float height, final boolean locked) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.locked = locked;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrderDetailsPositionDomainModel)) {
            return false;
        }
        final OrderDetailsPositionDomainModel orderDetailsPositionDomainModel = (OrderDetailsPositionDomainModel)o;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // Float.hashCode, so equal objects hash alike.
        return Float.compare(this.x, orderDetailsPositionDomainModel.x) == 0 && Float.compare(this.y, orderDetailsPositionDomainModel.y) == 0 && Float.compare(this.width, orderDetailsPositionDomainModel.width) == 0 && Float.compare(this.height, orderDetailsPositionDomainModel.height) == 0 && this.locked == orderDetailsPositionDomainModel.locked;
    }

    @Override
    public int hashCode() {
        int result = Float.hashCode(this.x) * 31;
        result = (Float.hashCode(this.y) + result) * 31;
        result = (Float.hashCode(this.width) + result) * 31;
        result = (Float.hashCode(this.height) + result) * 31;
        // Boolean.hashCode adds 1231 for true and 1237 for false, so two boxes that differ only in
        // locked have hashes 6 apart.
        return Boolean.hashCode(this.locked) + result;
    }

    @Override
    public String toString() {
        final StringBuilder append = new StringBuilder("OrderDetailsPositionDomainModel(x=");
        append.append(this.x);
        append.append(", y=");
        append.append(this.y);
        append.append(", width=");
        append.append(this.width);
        append.append(", height=");
        append.append(this.height);
        append.append(", locked=");
        append.append(this.locked);
        append.append(')');
        return append.toString();
    }
}
