/*
 * Singleton giving InfoRequest's key for Map values passed without a mode.
 */
package app.device;

public final class SysKeyS extends EncodedStrings {
    public static final SysKeyS INSTANCE = new SysKeyS();
}
