/*
 * One shared EncodedStrings object, decoded via INSTANCE.decode().
 */
package app.device;

public final class SysKeyD extends EncodedStrings {
    public static final SysKeyD INSTANCE = new SysKeyD();
}
