/*
 * Singleton EncodedStrings holder; INSTANCE.decode() returns its key string.
 */
package app.device;

public final class KeyGammaE extends EncodedStrings {
    public static final KeyGammaE INSTANCE = new KeyGammaE();
}
