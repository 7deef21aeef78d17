/*
 * One shared EncodedStrings object, read through INSTANCE.decode().
 */
package app.device;

public final class SysKeyQ extends EncodedStrings {
    public static final SysKeyQ INSTANCE = new SysKeyQ();
}
