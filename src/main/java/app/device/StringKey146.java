/*
 * Use INSTANCE; decode() maps this key to table entry 146.
 */
package app.device;

public final class StringKey146 extends EncodedStrings {
    public static final StringKey146 INSTANCE = new StringKey146();
}
