/*
 * Singleton EncodedStrings instance reached through INSTANCE.decode().
 */
package app.device;

public final class SysKeyX extends EncodedStrings {
    public static final SysKeyX INSTANCE = new SysKeyX();
}
