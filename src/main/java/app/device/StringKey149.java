/*
 * Single shared key; decode() on INSTANCE reads table entry 149.
 */
package app.device;

public final class StringKey149 extends EncodedStrings {
    public static final StringKey149 INSTANCE = new StringKey149();
}
