/*
 * Singleton whose decoded string is kept as ProbeKeys.THERMAL_KEY_B.
 */
package app.device;

public final class ThermalKeyB extends EncodedStrings {
    public static final ThermalKeyB INSTANCE = new ThermalKeyB();
}
