/*
 * Singleton EncodedStrings instance; INSTANCE.decode() yields its key.
 */
package app.device;

public final class KeyAlphaF extends EncodedStrings {
    public static final KeyAlphaF INSTANCE = new KeyAlphaF();
}
