/*
 * Singleton EncodedStrings holder whose decode() gives a key string.
 */
package app.device;

public final class KeyDeltaI extends EncodedStrings {
    public static final KeyDeltaI INSTANCE = new KeyDeltaI();
}
