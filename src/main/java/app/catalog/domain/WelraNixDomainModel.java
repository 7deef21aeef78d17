/*
 * Holds an int id, a float height and width, and a list of pages. equals checks the three
 * primitives first and walks the pages list only when all of them match.
 */
package app.catalog.domain;

import java.util.ArrayList;

public final class WelraNixDomainModel {
  public final float height;
  public final int id;
  public final ArrayList pages;
  public final float width;

  /**
   * Arguments go id, height, width, pages. The height-before-width order matters because both are
   * floats.
   */
  public WelraNixDomainModel(int id, float height, float width, ArrayList pages) {
    this.id = id;
    this.height = height;
    this.width = width;
    this.pages = pages;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof WelraNixDomainModel) {
        WelraNixDomainModel other = (WelraNixDomainModel) obj;
        return this.id == other.id && Float.compare(this.height, other.height) == 0 && Float.compare(this.width, other.width) == 0 && this.pages.equals(other.pages);
      } else {
        return false;
      }
    } else {
      return true;
    }
  }

  @Override
  public final int hashCode() {
    int idHash = Integer.hashCode(this.id);
    int heightHash = Float.hashCode(this.height);
    int widthHash = Float.hashCode(this.width);
    // The pages list is stored uncopied, so changing it after construction changes this hash.
    return this.pages.hashCode() + (widthHash + (heightHash + idHash * 31) * 31) * 31;
  }

  @Override
  public final String toString() {
    return "WelraNixDomainModel(id=" + this.id + ", height=" + this.height + ", width=" + this.width + ", pages=" + this.pages + ")";
  }
}
