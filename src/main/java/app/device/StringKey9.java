/*
 * Use INSTANCE; decode() maps this key to table entry 9.
 */
package app.device;

public final class StringKey9 extends EncodedStrings {
    public static final StringKey9 INSTANCE = new StringKey9();
}
