/*
 * Singleton EncodedStrings holder; its key comes from INSTANCE.decode().
 */
package app.device;

public final class KeyAlphaB extends EncodedStrings {
    public static final KeyAlphaB INSTANCE = new KeyAlphaB();
}
