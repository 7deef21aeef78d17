/*
 * Single EncodedStrings instance, read only through INSTANCE.decode().
 */
package app.device;

public final class GovernorKeyB extends EncodedStrings {
    public static final GovernorKeyB INSTANCE = new GovernorKeyB();
}
