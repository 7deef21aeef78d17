/*
 * Single shared key; decode() on INSTANCE reads table entry 48.
 */
package app.device;

public final class StringKey48 extends EncodedStrings {
    public static final StringKey48 INSTANCE = new StringKey48();
}
