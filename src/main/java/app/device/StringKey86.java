/*
 * Use INSTANCE; decode() maps this key to table entry 86.
 */
package app.device;

public final class StringKey86 extends EncodedStrings {
    public static final StringKey86 INSTANCE = new StringKey86();
}
