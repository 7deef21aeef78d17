/*
 * Single shared key; decode() on INSTANCE reads table entry 110.
 */
package app.device;

public final class StringKey110 extends EncodedStrings {
    public static final StringKey110 INSTANCE = new StringKey110();
}
