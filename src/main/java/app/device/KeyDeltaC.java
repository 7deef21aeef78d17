/*
 * Single EncodedStrings instance whose decode() returns a key string.
 */
package app.device;

public final class KeyDeltaC extends EncodedStrings {
    public static final KeyDeltaC INSTANCE = new KeyDeltaC();
}
