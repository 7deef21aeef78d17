/*
 * Singleton EncodedStrings holder; its key comes from INSTANCE.decode().
 */
package app.device;

public final class SysKeyB extends EncodedStrings {
    public static final SysKeyB INSTANCE = new SysKeyB();
}
