/*
 * Singleton giving InfoRequest's key for String values in mode 23.
 */
package app.device;

public final class SysKeyM extends EncodedStrings {
    public static final SysKeyM INSTANCE = new SysKeyM();
}
