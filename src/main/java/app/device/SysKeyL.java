/*
 * Shared EncodedStrings singleton; INSTANCE.decode() gives its key string.
 */
package app.device;

public final class SysKeyL extends EncodedStrings {
    public static final SysKeyL INSTANCE = new SysKeyL();
}
