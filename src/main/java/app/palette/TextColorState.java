/*
 * Pairs an int text color with a selected flag and compares both fields, so the same color counts
 * as different when its selected flag differs.
 */
package app.palette;

public final class TextColorState {
  public final int textColor;

  public final boolean isSelected;

  public TextColorState(int textColor, boolean isSelected) {
    this.textColor = textColor;
    this.isSelected = isSelected;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof TextColorState)) return false;

    TextColorState otherState = (TextColorState) other;

    if (this.textColor != otherState.textColor) return false;
    return isSelected == otherState.isSelected;
  }

  @Override
  public final int hashCode() {
    // For example, textColor 2 and isSelected true give 2 * 31 + 1231 = 1293, since
    // Boolean.hashCode(true) is 1231.
    return Boolean.hashCode(isSelected) + Integer.hashCode(this.textColor) * 31;
  }

  @Override
  public final String toString() {
    // The label printed here is "DesignTextColorState", not the class name, so search logs for
    // that text.
    return "DesignTextColorState(textColor=" + this.textColor + ", isSelected=" + isSelected + ")";
  }
}
