/*
 * Singleton whose decoded string is kept as ProbeKeys.KEY_GAMMA_A.
 */
package app.device;

public final class KeyGammaA extends EncodedStrings {
    public static final KeyGammaA INSTANCE = new KeyGammaA();
}
