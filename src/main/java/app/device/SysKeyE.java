/*
 * Singleton giving InfoRequest's key for List values passed without a mode.
 */
package app.device;

public final class SysKeyE extends EncodedStrings {
    public static final SysKeyE INSTANCE = new SysKeyE();
}
