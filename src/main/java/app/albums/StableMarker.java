/*
 * Abstract holder of one static int constant, $stable, equal to 0.
 */
package app.albums;

public abstract class StableMarker {
    public static final int $stable = 0;
}
