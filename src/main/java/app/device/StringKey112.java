/*
 * Use INSTANCE; decode() maps this key to table entry 112.
 */
package app.device;

public final class StringKey112 extends EncodedStrings {
    public static final StringKey112 INSTANCE = new StringKey112();
}
