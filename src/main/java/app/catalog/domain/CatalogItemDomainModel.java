/*
 * Holds one catalog item: three strings, an images object, a list of product ids and a list of
 * sellers. equals compares all six fields in declaration order and stops at the first mismatch.
 * hashCode folds the same six fields in the same order, so equal items hash alike.
 */
package app.catalog.domain;

import java.util.ArrayList;
import java.util.List;

public final class CatalogItemDomainModel {
  public final String description;
  public final String id;
  public final CatalogImagesDomainModel images;
  public final String name;
  public final List productIds;
  public final ArrayList shortSellers;

  /**
   * Both lists are stored as given. Changing them afterwards changes equals and hashCode, which
   * leaves an instance already held in a hash set in the wrong bucket.
   */
  public CatalogItemDomainModel(String description, String id, CatalogImagesDomainModel images, String name, List productIds, ArrayList shortSellers) {
    this.description = description;
    this.id = id;
    this.images = images;
    this.name = name;
    this.productIds = productIds;
    this.shortSellers = shortSellers;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof CatalogItemDomainModel) {
        CatalogItemDomainModel other = (CatalogItemDomainModel) obj;
        // Every field is dereferenced, so a null in any of them throws NullPointerException here
        // instead of comparing unequal.
        return this.description.equals(other.description) && this.id.equals(other.id) && this.images.equals(other.images) && this.name.equals(other.name) && this.productIds.equals(other.productIds) && this.shortSellers.equals(other.shortSellers);
      } else {
        return false;
      }
    } else {
      return true;
    }
  }

  @Override
  public final int hashCode() {
    int descriptionHash = this.description.hashCode();
    int idHash = this.id.hashCode();
    int imagesHash = this.images.hashCode();
    int nameHash = this.name.hashCode();
    int productIdsHash = this.productIds.hashCode();
    return this.shortSellers.hashCode() + ((productIdsHash + (nameHash + (imagesHash + (idHash + descriptionHash * 31) * 31) * 31) * 31) * 31);
  }

  @Override
  public final String toString() {
    return "CatalogItemDomainModel(description=" + this.description + ", id=" + this.id + ", images=" + this.images + ", name=" + this.name + ", productIds=" + this.productIds + ", shortSellers=" + this.shortSellers + ")";
  }
}
