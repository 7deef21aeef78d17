/*
 * Use INSTANCE; decode() maps this key to table entry 56.
 */
package app.device;

public final class StringKey56 extends EncodedStrings {
    public static final StringKey56 INSTANCE = new StringKey56();
}
