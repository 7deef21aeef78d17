/*
 * Single EncodedStrings instance, decoded through INSTANCE.decode().
 */
package app.device;

public final class SysKeyN extends EncodedStrings {
    public static final SysKeyN INSTANCE = new SysKeyN();
}
