/*
 * Holds a layer's rectangle (x, y, width, height as floats) plus a lock flag. The floats are
 * compared with Float.compare and hashed with Float.hashCode, which keeps equals and hashCode
 * consistent. Under these rules NaN equals NaN, while 0.0f and -0.0f differ.
 */
package app.catalog.domain;

public final class PageLayerPositionDomainModel {
  public final float height;
  public final float width;
  public final boolean isLocked;
  public final float x;
  public final float y;

  /**
   * The order is x, y, width, height, the reverse of WelraNixDomainModel's height then width.
   * All are floats, so a swap compiles unnoticed.
   */
  public PageLayerPositionDomainModel(float x, float y, float width, float height, boolean isLocked) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.isLocked = isLocked;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof PageLayerPositionDomainModel) {
        PageLayerPositionDomainModel other = (PageLayerPositionDomainModel) obj;
        // x is tested on its own first, so a differing x returns false before the other four
        // fields are read.
        if (Float.compare(this.x, other.x) == 0) {
          return Float.compare(this.y, other.y) == 0 && Float.compare(this.width, other.width) == 0 && Float.compare(this.height, other.height) == 0 && this.isLocked == other.isLocked;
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
    int xHash = Float.hashCode(this.x);
    int yHash = Float.hashCode(this.y);
    int widthHash = Float.hashCode(this.width);
    int heightHash = Float.hashCode(this.height);
    // Boolean.hashCode gives 1231 for true and 1237 for false. The lock flag alone therefore
    // changes the hash between a locked and an unlocked layer that share the same rectangle.
    return Boolean.hashCode(this.isLocked) + (heightHash + (widthHash + (yHash + xHash * 31) * 31) * 31) * 31;
  }

  @Override
  public final String toString() {
    return "PageLayerPositionDomainModel(x=" + this.x + ", y=" + this.y + ", width=" + this.width + ", height=" + this.height + ", locked=" + this.isLocked + ")";
  }
}
