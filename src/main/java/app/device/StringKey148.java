/*
 * Singleton key whose decode() result comes from table entry 148.
 */
package app.device;

public final class StringKey148 extends EncodedStrings {
    public static final StringKey148 INSTANCE = new StringKey148();
}
