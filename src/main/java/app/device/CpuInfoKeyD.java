/*
 * Singleton EncodedStrings instance whose decode() gives a key string.
 */
package app.device;

public final class CpuInfoKeyD extends EncodedStrings {
    public static final CpuInfoKeyD INSTANCE = new CpuInfoKeyD();
}
