/*
 * Singleton EncodedStrings instance; INSTANCE.decode() yields its key string.
 */
package app.device;

public final class SysKeyF extends EncodedStrings {
    public static final SysKeyF INSTANCE = new SysKeyF();
}
