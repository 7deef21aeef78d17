/*
 * Singleton key whose decode() result comes from table entry 87.
 */
package app.device;

public final class StringKey87 extends EncodedStrings {
    public static final StringKey87 INSTANCE = new StringKey87();
}
