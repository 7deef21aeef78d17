/*
 * Singleton key whose decode() result comes from table entry 90.
 */
package app.device;

public final class StringKey90 extends EncodedStrings {
    public static final StringKey90 INSTANCE = new StringKey90();
}
