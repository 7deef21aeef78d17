/*
 * Singleton EncodedStrings holder, read via INSTANCE.decode().
 */
package app.device;

public final class SysKeyV extends EncodedStrings {
    public static final SysKeyV INSTANCE = new SysKeyV();
}
