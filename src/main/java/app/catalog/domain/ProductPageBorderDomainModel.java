/*
 * Holds four float bounds named min and max start and end. The class only stores, compares, hashes
 * and prints them, and does not check that a min is at most its max.
 */
package app.catalog.domain;

public final class ProductPageBorderDomainModel {
  public final float maxEnd;
  public final float maxStart;
  public final float minEnd;
  public final float minStart;

  /**
   * Parameters go minStart, minEnd, maxStart, maxEnd, unlike the field declaration order. All four
   * are floats, so swapped arguments still compile.
   */
  public ProductPageBorderDomainModel(float minStart, float minEnd, float maxStart, float maxEnd) {
    this.minStart = minStart;
    this.minEnd = minEnd;
    this.maxStart = maxStart;
    this.maxEnd = maxEnd;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof ProductPageBorderDomainModel) {
        ProductPageBorderDomainModel other = (ProductPageBorderDomainModel) obj;
        // Float.compare treats 0.0f and -0.0f as different, so a bound of -0.0f never equals one
        // of 0.0f. hashCode agrees because Float.hashCode uses the same bits.
        if (Float.compare(this.minStart, other.minStart) == 0) {
          return Float.compare(this.minEnd, other.minEnd) == 0 && Float.compare(this.maxStart, other.maxStart) == 0 && Float.compare(this.maxEnd, other.maxEnd) == 0;
        } else {
          return false;
        }
      } else {
        return false;
      }
    } else {
      return true;
    }
  }

  @Override
  public final int hashCode() {
    int minStartHash = Float.hashCode(this.minStart);
    int minEndHash = Float.hashCode(this.minEnd);
    int maxStartHash = Float.hashCode(this.maxStart);
    return Float.hashCode(this.maxEnd) + (maxStartHash + (minEndHash + minStartHash * 31) * 31) * 31;
  }

  @Override
  public final String toString() {
    return "ProductPageBorderDomainModel(minStart=" + this.minStart + ", minEnd=" + this.minEnd + ", maxStart=" + this.maxStart + ", maxEnd=" + this.maxEnd + ")";
  }
}
