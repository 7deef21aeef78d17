/*
 * Singleton whose decoded string is kept as ProbeKeys.SYS_KEY_O.
 */
package app.device;

public final class SysKeyO extends EncodedStrings {
    public static final SysKeyO INSTANCE = new SysKeyO();
}
