/*
 * Single EncodedStrings instance; callers read its key via INSTANCE.decode().
 */
package app.device;

public final class SysKeyH extends EncodedStrings {
    public static final SysKeyH INSTANCE = new SysKeyH();
}
