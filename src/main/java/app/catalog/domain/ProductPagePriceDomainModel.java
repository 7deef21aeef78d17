/*
 * Pairs a currency string with a list of price tiers. Two instances are equal when the currency
 * strings match exactly and the tier lists hold equal elements in the same order.
 */
package app.catalog.domain;

import java.util.ArrayList;

public final class ProductPagePriceDomainModel {
  public final String currency;
  public final ArrayList tiers;

  /**
   * Takes tiers before currency, the reverse of the field order that equals and toString use.
   */
  public ProductPagePriceDomainModel(ArrayList tiers, String currency) {
    this.currency = currency;
    this.tiers = tiers;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof ProductPagePriceDomainModel) {
        ProductPagePriceDomainModel other = (ProductPagePriceDomainModel) obj;
        return this.currency.equals(other.currency) && this.tiers.equals(other.tiers);
      } else {
        return false;
      }
    } else {
      return true;
    }
  }

  @Override
  public final int hashCode() {
    int currencyHash = this.currency.hashCode();
    return this.tiers.hashCode() + currencyHash * 31;
  }

  @Override
  public final String toString() {
    return "ProductPagePriceDomainModel(currency=" + this.currency + ", tiers=" + this.tiers + ")";
  }
}
