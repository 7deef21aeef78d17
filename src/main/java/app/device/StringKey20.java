/*
 * Singleton key whose decode() result comes from table entry 20.
 */
package app.device;

public final class StringKey20 extends EncodedStrings {
    public static final StringKey20 INSTANCE = new StringKey20();
}
