/*
 * Shared EncodedStrings singleton; callers read its key via INSTANCE.decode().
 */
package app.device;

public final class SysKeyY extends EncodedStrings {
    public static final SysKeyY INSTANCE = new SysKeyY();
}
