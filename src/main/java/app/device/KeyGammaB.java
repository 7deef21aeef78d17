/*
 * Shared EncodedStrings singleton; its key comes from INSTANCE.decode().
 */
package app.device;

public final class KeyGammaB extends EncodedStrings {
    public static final KeyGammaB INSTANCE = new KeyGammaB();
}
