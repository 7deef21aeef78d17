/*
 * One shared EncodedStrings object; callers use INSTANCE.decode() for its key.
 */
package app.device;

public final class GovernorKeyD extends EncodedStrings {
    public static final GovernorKeyD INSTANCE = new GovernorKeyD();
}
