/*
 * Singleton key whose decode() result comes from table entry 29.
 */
package app.device;

public final class StringKey29 extends EncodedStrings {
    public static final StringKey29 INSTANCE = new StringKey29();
}
