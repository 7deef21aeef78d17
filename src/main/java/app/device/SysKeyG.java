/*
 * Shared EncodedStrings singleton reached through INSTANCE.decode().
 */
package app.device;

public final class SysKeyG extends EncodedStrings {
    public static final SysKeyG INSTANCE = new SysKeyG();
}
