/*
 * Singleton key whose decode() result comes from table entry 43.
 */
package app.device;

public final class StringKey43 extends EncodedStrings {
    public static final StringKey43 INSTANCE = new StringKey43();
}
