/*
 * Holds a float min and max size, with the same equals and hash rules as the media product size
 * model.
 */
package app.catalog.domain;

public final class ProductPageSizeDomainModel {
  public final float max;
  public final float min;

  public ProductPageSizeDomainModel(float min, float max) {
    this.min = min;
    this.max = max;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof ProductPageSizeDomainModel) {
        ProductPageSizeDomainModel other = (ProductPageSizeDomainModel) obj;
        // Float.compare makes NaN equal to NaN, unlike ==, so (NaN, 1f) equals itself and can
        // still be found in a hash set.
        return Float.compare(this.min, other.min) == 0 && Float.compare(this.max, other.max) == 0;
      } else {
        return false;
      }
    } else {
      return true;
    }
  }

  @Override
  public final int hashCode() {
    int minHash = Float.hashCode(this.min);
    return Float.hashCode(this.max) + minHash * 31;
  }

  @Override
  public final String toString() {
    return "ProductPageSizeDomainModel(min=" + this.min + ", max=" + this.max + ")";
  }
}
