/*
 * Single shared key; decode() on INSTANCE reads table entry 144.
 */
package app.device;

public final class StringKey144 extends EncodedStrings {
    public static final StringKey144 INSTANCE = new StringKey144();
}
