/*
 * Holds a name and a flag; the constructor takes the name first.
 */
package app.device;

public final class NamedFlag {
    public final boolean enabled;
    public final String name;

    public NamedFlag(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
