/*
 * Single shared key; decode() on INSTANCE reads table entry 85.
 */
package app.device;

public final class StringKey85 extends EncodedStrings {
    public static final StringKey85 INSTANCE = new StringKey85();
}
