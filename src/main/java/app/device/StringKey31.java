/*
 * Single shared key; decode() on INSTANCE reads table entry 31.
 */
package app.device;

public final class StringKey31 extends EncodedStrings {
    public static final StringKey31 INSTANCE = new StringKey31();
}
