/*
 * Singleton that ProbeKeys decodes at class load without keeping the result.
 */
package app.device;

public final class SysKeyC extends EncodedStrings {
    public static final SysKeyC INSTANCE = new SysKeyC();
}
