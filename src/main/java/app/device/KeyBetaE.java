/*
 * Shared EncodedStrings singleton; INSTANCE.decode() gives its key string.
 */
package app.device;

public final class KeyBetaE extends EncodedStrings {
    public static final KeyBetaE INSTANCE = new KeyBetaE();
}
