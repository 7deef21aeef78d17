/*
 * One shared EncodedStrings object; INSTANCE.decode() yields its key.
 */
package app.device;

public final class SysKeyW extends EncodedStrings {
    public static final SysKeyW INSTANCE = new SysKeyW();
}
