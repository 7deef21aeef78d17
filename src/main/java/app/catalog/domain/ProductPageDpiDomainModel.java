/*
 * Holds a minimum and a maximum DPI; two instances are equal when both ints match.
 */
package app.catalog.domain;

public final class ProductPageDpiDomainModel {
  public final int maxDpi;
  public final int minDpi;

  /**
   * No ordering between min and max is enforced.
   */
  public ProductPageDpiDomainModel(int minDpi, int maxDpi) {
    this.minDpi = minDpi;
    this.maxDpi = maxDpi;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof ProductPageDpiDomainModel) {
        ProductPageDpiDomainModel other = (ProductPageDpiDomainModel) obj;
        return this.minDpi == other.minDpi && this.maxDpi == other.maxDpi;
      } else {
        return false;
      }
    } else {
      return true;
    }
  }

  @Override
  public final int hashCode() {
    int minDpiHash = Integer.hashCode(this.minDpi);
    // For minDpi 72 and maxDpi 300 this gives 72*31 + 300 = 2532. Swapping the values gives 300*31
    // + 72 = 9372, so order matters.
    return Integer.hashCode(this.maxDpi) + minDpiHash * 31;
  }

  @Override
  public final String toString() {
    return "ProductPageDpiDomainModel(minDpi=" + this.minDpi + ", maxDpi=" + this.maxDpi + ")";
  }
}
