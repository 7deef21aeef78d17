/*
 * Singleton whose decoded string becomes ProbeKeys.ABI_KEY at class load.
 */
package app.device;

public final class SysKeyR extends EncodedStrings {
    public static final SysKeyR INSTANCE = new SysKeyR();
}
