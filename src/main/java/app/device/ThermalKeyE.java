/*
 * Singleton whose decoded string becomes ProbeKeys.CHIP_KEY at class load.
 */
package app.device;

public final class ThermalKeyE extends EncodedStrings {
    public static final ThermalKeyE INSTANCE = new ThermalKeyE();
}
