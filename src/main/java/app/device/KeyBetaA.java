/*
 * Single EncodedStrings instance; callers read its key via INSTANCE.decode().
 */
package app.device;

public final class KeyBetaA extends EncodedStrings {
    public static final KeyBetaA INSTANCE = new KeyBetaA();
}
