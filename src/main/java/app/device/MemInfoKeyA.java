/*
 * Single shared EncodedStrings instance, read through INSTANCE.decode().
 */
package app.device;

public final class MemInfoKeyA extends EncodedStrings {
    public static final MemInfoKeyA INSTANCE = new MemInfoKeyA();
}
