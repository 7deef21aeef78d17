/*
 * Singleton whose decoded string is kept as ProbeKeys.KEY_GAMMA_G.
 */
package app.device;

public final class KeyGammaG extends EncodedStrings {
    public static final KeyGammaG INSTANCE = new KeyGammaG();
}
