/*
 * Singleton key whose decode() result comes from table entry 81.
 */
package app.device;

public final class StringKey81 extends EncodedStrings {
    public static final StringKey81 INSTANCE = new StringKey81();
}
