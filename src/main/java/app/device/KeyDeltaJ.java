/*
 * One shared EncodedStrings object, read only through INSTANCE.decode().
 */
package app.device;

public final class KeyDeltaJ extends EncodedStrings {
    public static final KeyDeltaJ INSTANCE = new KeyDeltaJ();
}
