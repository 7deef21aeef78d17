/*
 * Singleton key that decode() maps to byte table entry 2.
 */
package app.device;

public final class UnusedStringKey extends EncodedStrings {
    public static final UnusedStringKey INSTANCE = new UnusedStringKey();
}
