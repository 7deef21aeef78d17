/*
 * Single EncodedStrings instance, decoded through INSTANCE.decode().
 */
package app.device;

public final class KeyBetaG extends EncodedStrings {
    public static final KeyBetaG INSTANCE = new KeyBetaG();
}
