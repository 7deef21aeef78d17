/*
 * Singleton EncodedStrings instance; INSTANCE.decode() yields its key string.
 */
package app.device;

public final class KeyDeltaF extends EncodedStrings {
    public static final KeyDeltaF INSTANCE = new KeyDeltaF();
}
