/*
 * Single shared key; decode() on INSTANCE reads table entry 22.
 */
package app.device;

public final class StringKey22 extends EncodedStrings {
    public static final StringKey22 INSTANCE = new StringKey22();
}
