/*
 * Single EncodedStrings instance whose decode() returns a key string.
 */
package app.device;

public final class SysKeyU extends EncodedStrings {
    public static final SysKeyU INSTANCE = new SysKeyU();
}
