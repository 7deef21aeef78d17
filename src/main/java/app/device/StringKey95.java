/*
 * Single shared key; decode() on INSTANCE reads table entry 95.
 */
package app.device;

public final class StringKey95 extends EncodedStrings {
    public static final StringKey95 INSTANCE = new StringKey95();
}
