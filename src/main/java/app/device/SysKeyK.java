/*
 * Singleton EncodedStrings instance; its key comes from INSTANCE.decode().
 */
package app.device;

public final class SysKeyK extends EncodedStrings {
    public static final SysKeyK INSTANCE = new SysKeyK();
}
