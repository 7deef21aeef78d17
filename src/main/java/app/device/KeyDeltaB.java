/*
 * Shared EncodedStrings singleton, read through INSTANCE.decode().
 */
package app.device;

public final class KeyDeltaB extends EncodedStrings {
    public static final KeyDeltaB INSTANCE = new KeyDeltaB();
}
