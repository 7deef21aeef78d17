/*
 * Singleton EncodedStrings holder; its key string comes from INSTANCE.decode().
 */
package app.device;

public final class CpuInfoKeyB extends EncodedStrings {
    public static final CpuInfoKeyB INSTANCE = new CpuInfoKeyB();
}
