/*
 * Holds a float min and max for a media product size, compared with Float.compare and hashed with
 * Float.hashCode so that equal instances share a hash.
 */
package app.catalog.domain;

public final class ProductPageMediaProductSizeDomainModel {
  public final float max;
  public final float min;

  public ProductPageMediaProductSizeDomainModel(float min, float max) {
    this.min = min;
    this.max = max;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof ProductPageMediaProductSizeDomainModel) {
        ProductPageMediaProductSizeDomainModel other = (ProductPageMediaProductSizeDomainModel) obj;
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
    // (0.0f, 0.0f) hashes to 0. (-0.0f, 0.0f) is unequal to it: -0.0f has bits 0x80000000, and 31
    // times that wraps to the same value, so it hashes to Integer.MIN_VALUE.
    return Float.hashCode(this.max) + minHash * 31;
  }

  @Override
  public final String toString() {
    return "ProductPageMediaProductSizeDomainModel(min=" + this.min + ", max=" + this.max + ")";
  }
}
