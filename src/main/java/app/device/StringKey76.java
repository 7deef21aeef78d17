/*
 * Singleton key whose decode() result comes from table entry 76.
 */
package app.device;

public final class StringKey76 extends EncodedStrings {
    public static final StringKey76 INSTANCE = new StringKey76();
}
