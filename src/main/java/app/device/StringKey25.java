/*
 * Use INSTANCE; decode() maps this key to table entry 25.
 */
package app.device;

public final class StringKey25 extends EncodedStrings {
    public static final StringKey25 INSTANCE = new StringKey25();
}
