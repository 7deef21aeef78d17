/*
 * Singleton EncodedStrings instance; INSTANCE.decode() yields its key string.
 */
package app.device;

public final class GovernorKeyE extends EncodedStrings {
    public static final GovernorKeyE INSTANCE = new GovernorKeyE();
}
