/*
 * Use INSTANCE; decode() maps this key to table entry 34.
 */
package app.device;

public final class StringKey34 extends EncodedStrings {
    public static final StringKey34 INSTANCE = new StringKey34();
}
