/*
 * Shared EncodedStrings singleton; its key string comes from INSTANCE.decode().
 */
package app.device;

public final class GovernorKeyA extends EncodedStrings {
    public static final GovernorKeyA INSTANCE = new GovernorKeyA();
}
