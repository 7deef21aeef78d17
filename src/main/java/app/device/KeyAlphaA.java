/*
 * Single shared EncodedStrings instance, read through INSTANCE.decode().
 */
package app.device;

public final class KeyAlphaA extends EncodedStrings {
    public static final KeyAlphaA INSTANCE = new KeyAlphaA();
}
