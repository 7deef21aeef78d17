/*
 * Single EncodedStrings instance; callers read its key via INSTANCE.decode().
 */
package app.device;

public final class KeyDeltaH extends EncodedStrings {
    public static final KeyDeltaH INSTANCE = new KeyDeltaH();
}
