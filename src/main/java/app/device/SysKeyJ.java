/*
 * One shared EncodedStrings object, read only through INSTANCE.decode().
 */
package app.device;

public final class SysKeyJ extends EncodedStrings {
    public static final SysKeyJ INSTANCE = new SysKeyJ();
}
