/*
 * Singleton key whose decode() result comes from table entry 128.
 */
package app.device;

public final class StringKey128 extends EncodedStrings {
    public static final StringKey128 INSTANCE = new StringKey128();
}
