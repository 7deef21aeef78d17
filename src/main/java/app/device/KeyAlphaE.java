/*
 * Singleton whose decoded string becomes ProbeKeys.CORE_KEY at class load.
 */
package app.device;

public final class KeyAlphaE extends EncodedStrings {
    public static final KeyAlphaE INSTANCE = new KeyAlphaE();
}
