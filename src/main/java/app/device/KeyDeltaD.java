/*
 * Singleton EncodedStrings holder; its key comes from INSTANCE.decode().
 */
package app.device;

public final class KeyDeltaD extends EncodedStrings {
    public static final KeyDeltaD INSTANCE = new KeyDeltaD();
}
