/*
 * Holds one LocationSource, set once at construction in a public final field.
 */
package location;

public final class LocationHolder {
    public final LocationSource source;

    public LocationHolder(LocationSource source) {
        this.source = source;
    }
}
