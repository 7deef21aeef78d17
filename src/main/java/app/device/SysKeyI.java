/*
 * Singleton EncodedStrings holder whose decode() returns a key string.
 */
package app.device;

public final class SysKeyI extends EncodedStrings {
    public static final SysKeyI INSTANCE = new SysKeyI();
}
