/*
 * Single shared key; decode() on INSTANCE reads table entry 88.
 */
package app.device;

public final class StringKey88 extends EncodedStrings {
    public static final StringKey88 INSTANCE = new StringKey88();
}
