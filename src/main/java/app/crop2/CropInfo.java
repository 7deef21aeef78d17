/*
 * Holds an immutable crop box given by two corners, with width and height computed once in the
 * constructor. Equality, hashing and the text form take in all six floats.
 */
package app.crop2;

public final class CropInfo {

  public final float height;
  public final float width;
  public final float x1;
  public final float x2;
  public final float y1;
  public final float y2;

  public CropInfo(float x1, float y1, float x2, float y2) {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
    // Width and height are not checked: x1 = 10 and x2 = 40 give width 30, but swapped corners
    // give -30.
    this.width = x2 - x1;
    this.height = y2 - y1;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof CropInfo)) return false;

    CropInfo otherCrop = (CropInfo) other;

    // Float.compare makes NaN equal to NaN and 0.0 differ from -0.0, which matches Float.hashCode,
    // so equal boxes always hash alike.
    return Float.compare(this.x1, otherCrop.x1) == 0
        && Float.compare(this.y1, otherCrop.y1) == 0
        && Float.compare(this.x2, otherCrop.x2) == 0
        && Float.compare(this.y2, otherCrop.y2) == 0
        && Float.compare(this.width, otherCrop.width) == 0
        && Float.compare(this.height, otherCrop.height) == 0;
  }

  @Override
  public final int hashCode() {
    // Folds x1, y1, x2, y2 and width with factor 31, then adds height's hash last without a
    // multiplier.
    return Float.hashCode(this.height)
        + (((((Float.hashCode(this.x1) * 31 + Float.hashCode(this.y1)) * 31
                        + Float.hashCode(this.x2)) * 31
                    + Float.hashCode(this.y2)) * 31
                + Float.hashCode(this.width)) * 31);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("CropInfo(x1=").append(this.x1).append(", y1=").append(this.y1).append(", x2=");
    sb.append(this.x2).append(", y2=").append(this.y2).append(", width=");
    return sb.append(this.width).append(", height=").append(this.height).append(")").toString();
  }
}
