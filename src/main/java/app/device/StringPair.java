/*
 * Holds two strings, first and second, stored as given without null checks.
 */
package app.device;

public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
