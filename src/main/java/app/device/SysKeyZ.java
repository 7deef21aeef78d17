/*
 * Singleton that ProbeKeys decodes at class load without keeping the result.
 */
package app.device;

public final class SysKeyZ extends EncodedStrings {
    public static final SysKeyZ INSTANCE = new SysKeyZ();
}
