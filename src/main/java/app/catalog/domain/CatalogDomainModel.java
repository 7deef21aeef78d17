/*
 * Wraps one list of items and hands equality, hashing and text form to that list, so two models
 * match exactly when their lists hold equal elements in the same order.
 */
package app.catalog.domain;

import java.util.ArrayList;

public final class CatalogDomainModel {
  public final ArrayList items;

  public CatalogDomainModel(ArrayList items) {
    this.items = items;
  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      if (other instanceof CatalogDomainModel) {
        CatalogDomainModel domainModel = (CatalogDomainModel) other;
        return this.items.equals(domainModel.items);
      } else {
        return false;
      }
    } else {
      return true;
    }
  }

  @Override
  public final int hashCode() {
    return this.items.hashCode();
  }

  @Override
  public final String toString() {
    return "CatalogDomainModel(items=" + this.items + ")";
  }
}
