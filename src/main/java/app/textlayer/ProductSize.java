/*
 * Immutable pair of float bounds, min and max, with value equality.
 */
package app.textlayer;

public final class ProductSize {
    public final float min;
    public final float max;

    /**
     * Stored as given; nothing enforces min <= max, so a caller can build an inverted range such
     * as (5, 2).
     */
    public ProductSize(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProductSize)) {
            return false;
        }
        ProductSize productSize = (ProductSize) obj;
        return Float.compare(this.min, productSize.min) == 0 && Float.compare(this.max, productSize.max) == 0;
    }

    public int hashCode() {
        return (Float.hashCode(this.min) * 31) + Float.hashCode(this.max);
    }

    public String toString() {
        return "ProductSize(min=" + this.min + ", max=" + this.max + ')';
    }
}
