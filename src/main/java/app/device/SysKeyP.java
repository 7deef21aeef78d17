/*
 * Singleton EncodedStrings holder; callers use INSTANCE.decode() for its key.
 */
package app.device;

public final class SysKeyP extends EncodedStrings {
    public static final SysKeyP INSTANCE = new SysKeyP();
}
