/*
 * Holds only the constant $stable, set to zero. Being abstract, the class cannot be instantiated
 * directly.
 */
package app.checkout2;

public abstract class StableMarker {
   public static final int $stable = 0;
}
