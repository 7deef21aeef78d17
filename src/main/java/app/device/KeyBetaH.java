/*
 * Singleton EncodedStrings holder; callers use INSTANCE.decode() for its key.
 */
package app.device;

public final class KeyBetaH extends EncodedStrings {
    public static final KeyBetaH INSTANCE = new KeyBetaH();
}
