/*
 * Use INSTANCE; decode() maps this key to table entry 99.
 */
package app.device;

public final class StringKey99 extends EncodedStrings {
    public static final StringKey99 INSTANCE = new StringKey99();
}
