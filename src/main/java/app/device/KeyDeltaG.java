/*
 * Shared EncodedStrings singleton reached through INSTANCE.decode().
 */
package app.device;

public final class KeyDeltaG extends EncodedStrings {
    public static final KeyDeltaG INSTANCE = new KeyDeltaG();
}
