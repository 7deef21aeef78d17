/*
 * Shared EncodedStrings singleton reached only through INSTANCE.decode().
 */
package app.device;

public final class KeyAlphaH extends EncodedStrings {
    public static final KeyAlphaH INSTANCE = new KeyAlphaH();
}
