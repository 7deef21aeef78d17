/*
 * Singleton whose decoded string is kept as ProbeKeys.KEY_BETA_F.
 */
package app.device;

public final class KeyBetaF extends EncodedStrings {
    public static final KeyBetaF INSTANCE = new KeyBetaF();
}
