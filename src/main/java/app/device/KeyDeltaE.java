/*
 * One shared EncodedStrings object, decoded via INSTANCE.decode().
 */
package app.device;

public final class KeyDeltaE extends EncodedStrings {
    public static final KeyDeltaE INSTANCE = new KeyDeltaE();
}
