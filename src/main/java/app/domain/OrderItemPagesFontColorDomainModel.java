/*
 * Immutable color made of four float channels, compared with Float.compare and hashed channel by
 * channel.
 */
package app.domain;

public final class OrderItemPagesFontColorDomainModel {
    public final float red;
    public final float green;
    public final float blue;
    public final float alpha;

    public OrderItemPagesFontColorDomainModel(final float red, final float green, final float blue, final float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    @Override
    public boolean equals(final Object instance) {
        if (this == instance) {
            return true;
        }
        if (!(instance instanceof OrderItemPagesFontColorDomainModel)) {
            return false;
        }
        final OrderItemPagesFontColorDomainModel orderItemPagesFontColorDomainModel = (OrderItemPagesFontColorDomainModel) instance;
        // Float.compare counts NaN as equal to NaN and 0.0f as unequal to -0.0f, in step with the
        // Float.hashCode used below.
        return Float.compare(this.red, orderItemPagesFontColorDomainModel.red) == 0 && Float.compare(this.green, orderItemPagesFontColorDomainModel.green) == 0 && Float.compare(this.blue, orderItemPagesFontColorDomainModel.blue) == 0 && Float.compare(this.alpha, orderItemPagesFontColorDomainModel.alpha) == 0;
    }

    @Override
    public int hashCode() {
        int result = Float.hashCode(this.red) * 31;
        result = (Float.hashCode(this.green) + result) * 31;
        result = (Float.hashCode(this.blue) + result) * 31;
        // The same 31-step fold as ColorDomainModel is applied to float hashes, so equal colors
        // give equal hashes.
        return Float.hashCode(this.alpha) + result;
    }

    @Override
    public String toString() {
        // String concatenation prints floats in Java's default form, such as 1.0 for a whole
        // value.
        return "OrderItemPagesFontColorDomainModel(r=" + this.red + ", g=" + this.green + ", b=" + this.blue + ", a=" + this.alpha + ')';
    }
}
