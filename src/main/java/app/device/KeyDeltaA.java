/*
 * Singleton giving InfoRequest's key for String values in modes other than 23.
 */
package app.device;

public final class KeyDeltaA extends EncodedStrings {
    public static final KeyDeltaA INSTANCE = new KeyDeltaA();
}
