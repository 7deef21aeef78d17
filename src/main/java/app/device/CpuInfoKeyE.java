/*
 * Singleton whose decoded string becomes ProbeKeys.ANDROID_KEY at class load.
 */
package app.device;

public final class CpuInfoKeyE extends EncodedStrings {
    public static final CpuInfoKeyE INSTANCE = new CpuInfoKeyE();
}
