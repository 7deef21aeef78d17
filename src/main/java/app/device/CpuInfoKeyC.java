/*
 * One shared EncodedStrings object, read only via INSTANCE.decode().
 */
package app.device;

public final class CpuInfoKeyC extends EncodedStrings {
    public static final CpuInfoKeyC INSTANCE = new CpuInfoKeyC();
}
