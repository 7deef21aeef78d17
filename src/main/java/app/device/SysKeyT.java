/*
 * Shared EncodedStrings singleton; its key comes from INSTANCE.decode().
 */
package app.device;

public final class SysKeyT extends EncodedStrings {
    public static final SysKeyT INSTANCE = new SysKeyT();
}
