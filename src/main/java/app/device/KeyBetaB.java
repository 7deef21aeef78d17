/*
 * Singleton EncodedStrings holder whose decode() returns a key string.
 */
package app.device;

public final class KeyBetaB extends EncodedStrings {
    public static final KeyBetaB INSTANCE = new KeyBetaB();
}
