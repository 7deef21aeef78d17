/*
 * Groups a typed list of ProductPageProductDomainModel under one format string. Unlike the raw
 * lists in the other models here, this list is generic, so callers read typed elements without
 * casting.
 */
package app.catalog.domain;

import java.util.ArrayList;

public final class ProductPageProductsWithFormatDomainModel {
  public final String format;
  public final ArrayList<ProductPageProductDomainModel> products;

  public ProductPageProductsWithFormatDomainModel(ArrayList<ProductPageProductDomainModel> products, String format) {
    this.format = format;
    this.products = products;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof ProductPageProductsWithFormatDomainModel) {
        ProductPageProductsWithFormatDomainModel other = (ProductPageProductsWithFormatDomainModel) obj;
        // Format is compared first and short-circuits, so the product lists are walked only when
        // the formats match. That walk calls each element's equals.
        return this.format.equals(other.format) && this.products.equals(other.products);
      } else {
        return false;
      }
    } else {
      return true;
    }
  }

  @Override
  public final int hashCode() {
    int formatHash = this.format.hashCode();
    return this.products.hashCode() + formatHash * 31;
  }

  @Override
  public final String toString() {
    return "ProductPageProductsWithFormatDomainModel(format=" + this.format + ", products=" + this.products + ")";
  }
}
