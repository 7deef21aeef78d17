/*
 * Use INSTANCE; decode() maps this key to table entry 151.
 */
package app.device;

public final class StringKey151 extends EncodedStrings {
    public static final StringKey151 INSTANCE = new StringKey151();
}
