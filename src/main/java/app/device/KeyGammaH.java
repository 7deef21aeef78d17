/*
 * Shared EncodedStrings singleton; callers use INSTANCE.decode() for its key.
 */
package app.device;

public final class KeyGammaH extends EncodedStrings {
    public static final KeyGammaH INSTANCE = new KeyGammaH();
}
