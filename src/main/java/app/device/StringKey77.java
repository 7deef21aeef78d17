/*
 * Single shared key; decode() on INSTANCE reads table entry 77.
 */
package app.device;

public final class StringKey77 extends EncodedStrings {
    public static final StringKey77 INSTANCE = new StringKey77();
}
