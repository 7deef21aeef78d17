/*
 * Use INSTANCE; decode() maps this key to table entry 79.
 */
package app.device;

public final class StringKey79 extends EncodedStrings {
    public static final StringKey79 INSTANCE = new StringKey79();
}
