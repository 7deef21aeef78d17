/*
 * Singleton whose decoded string is kept as ProbeKeys.KEY_ALPHA_G.
 */
package app.device;

public final class KeyAlphaG extends EncodedStrings {
    public static final KeyAlphaG INSTANCE = new KeyAlphaG();
}
