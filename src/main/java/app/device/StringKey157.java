/*
 * Single shared key; decode() on INSTANCE reads table entry 157.
 */
package app.device;

public final class StringKey157 extends EncodedStrings {
    public static final StringKey157 INSTANCE = new StringKey157();
}
