/*
 * Holds an RGBA color as four ints, compared and hashed channel by channel.
 */
package app.catalog.domain;

public final class PageLayerFontColorDomainModel {
  public final int alpha;
  public final int blue;
  public final int green;
  public final int red;

  /**
   * Arguments go red, green, blue, alpha, while the fields are declared in the reverse order. No
   * range is enforced, so values outside 0 to 255 are kept as given.
   */
  public PageLayerFontColorDomainModel(int red, int green, int blue, int alpha) {
    this.red = red;
    this.green = green;
    this.blue = blue;
    this.alpha = alpha;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof PageLayerFontColorDomainModel) {
        PageLayerFontColorDomainModel other = (PageLayerFontColorDomainModel) obj;
        return this.red == other.red && this.green == other.green && this.blue == other.blue && this.alpha == other.alpha;
      } else {
        return false;
      }
    } else {
      return true;
    }
  }

  @Override
  public final int hashCode() {
    int redHash = Integer.hashCode(this.red);
    int greenHash = Integer.hashCode(this.green);
    int blueHash = Integer.hashCode(this.blue);
    // Integer.hashCode returns the value itself, so the color (1, 2, 3, 4) hashes to
    // ((1*31+2)*31+3)*31+4 = 31810.
    return Integer.hashCode(this.alpha) + (blueHash + (greenHash + redHash * 31) * 31) * 31;
  }

  @Override
  public final String toString() {
    return "PageLayerFontColorDomainModel(r=" + this.red + ", g=" + this.green + ", b=" + this.blue + ", a=" + this.alpha + ")";
  }
}
