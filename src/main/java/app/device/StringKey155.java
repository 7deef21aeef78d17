/*
 * Singleton key whose decode() result comes from table entry 155.
 */
package app.device;

public final class StringKey155 extends EncodedStrings {
    public static final StringKey155 INSTANCE = new StringKey155();
}
