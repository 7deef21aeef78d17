/*
 * Single shared EncodedStrings instance, read through INSTANCE.decode().
 */
package app.device;

public final class SysKeyA extends EncodedStrings {
    public static final SysKeyA INSTANCE = new SysKeyA();
}
