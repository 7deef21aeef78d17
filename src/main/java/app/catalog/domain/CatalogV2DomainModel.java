/*
 * Holds a catalog's id, its name, a sections list and a categories list. Two instances are equal
 * only when all four match, with lists compared element by element in order.
 */
package app.catalog.domain;

import java.util.ArrayList;

public final class CatalogV2DomainModel {
  public final String id;
  public final String name;
  public final ArrayList sections;
  public final ArrayList categories;

  public CatalogV2DomainModel(String id, String name, ArrayList sections, ArrayList categories) {
    this.id = id;
    this.name = name;
    this.sections = sections;
    this.categories = categories;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof CatalogV2DomainModel) {
        CatalogV2DomainModel other = (CatalogV2DomainModel) obj;
        return this.id.equals(other.id) && this.name.equals(other.name) && this.sections.equals(other.sections) && this.categories.equals(other.categories);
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
    int nameHash = this.name.hashCode();
    int sectionsHash = this.sections.hashCode();
    // Folds the field hashes with multiplier 31 in the order id, name, sections, categories, and
    // int overflow wraps silently. For example, with every field hash 1 the result is
    // ((31+1)*31+1)*31+1 = 30784.
    return this.categories.hashCode() + (sectionsHash + (nameHash + idHash * 31) * 31) * 31;
  }

  @Override
  public final String toString() {
    return "CatalogV2DomainModel(id=" + this.id + ", name=" + this.name + ", sections=" + this.sections + ", categories=" + this.categories + ")";
  }
}
