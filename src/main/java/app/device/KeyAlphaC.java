/*
 * Singleton whose decoded string becomes ProbeKeys.SERIAL_KEY at class load.
 */
package app.device;

public final class KeyAlphaC extends EncodedStrings {
    public static final KeyAlphaC INSTANCE = new KeyAlphaC();
}
