/*
 * Compares by content: equals and hashCode defer to the palette list, so two results whose lists
 * hold equal elements in the same order are equal.
 */
package app.palette;

import java.util.ArrayList;

/** Palettes loaded successfully. */
public final class Success extends PaletteLoadResult {

  public final ArrayList palettes;

  public Success(ArrayList palettes) {
    this.palettes = palettes;
  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      if (other instanceof Success) {
        Success otherSuccess = (Success) other;
        if (this.palettes.equals(otherSuccess.palettes)) return true;
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Delegates to ArrayList.hashCode, which keeps hashing consistent with equals.
    return this.palettes.hashCode();
  }

  @Override
  public final String toString() {
    return "Success(palettes=" + this.palettes + ")";
  }
}
