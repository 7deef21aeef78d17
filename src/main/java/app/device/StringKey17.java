/*
 * Use INSTANCE; decode() maps this key to table entry 17.
 */
package app.device;

public final class StringKey17 extends EncodedStrings {
    public static final StringKey17 INSTANCE = new StringKey17();
}
