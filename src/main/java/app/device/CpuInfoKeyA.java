/*
 * Single shared EncodedStrings instance, reached through INSTANCE.decode().
 */
package app.device;

public final class CpuInfoKeyA extends EncodedStrings {
    public static final CpuInfoKeyA INSTANCE = new CpuInfoKeyA();
}
