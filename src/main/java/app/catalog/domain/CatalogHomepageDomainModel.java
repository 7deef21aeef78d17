/*
 * Pairs an id with a list of category homepages. Two instances are equal only when both fields
 * match, and the hash mixes both so equal instances hash alike.
 */
package app.catalog.domain;

import java.util.ArrayList;

public final class CatalogHomepageDomainModel {
  public final String id;
  public final ArrayList categoryHomepages;

  /**
   * The list comes first and the id second, though equals, hashCode and toString handle id first.
   * Both must be non-null because those methods dereference them.
   */
  public CatalogHomepageDomainModel(ArrayList categoryHomepages, String id) {
    this.id = id;
    this.categoryHomepages = categoryHomepages;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof CatalogHomepageDomainModel) {
        CatalogHomepageDomainModel other = (CatalogHomepageDomainModel) obj;
        return this.id.equals(other.id) && this.categoryHomepages.equals(other.categoryHomepages);
      } else {
        return false;
      }
    } else {
      return true;
    }
  }

  @Override
  public final int hashCode() {
    int idHash = this.id.hashCode();
    return this.categoryHomepages.hashCode() + idHash * 31;
  }

  @Override
  public final String toString() {
    return "CatalogHomepageDomainModel(id=" + this.id + ", categoryHomepages=" + this.categoryHomepages + ")";
  }
}
