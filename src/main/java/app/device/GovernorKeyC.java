/*
 * Singleton EncodedStrings holder whose decode() returns a key string.
 */
package app.device;

public final class GovernorKeyC extends EncodedStrings {
    public static final GovernorKeyC INSTANCE = new GovernorKeyC();
}
