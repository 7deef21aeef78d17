/*
 * Singleton EncodedStrings holder; its key comes from INSTANCE.decode().
 */
package app.device;

public final class ThermalKeyC extends EncodedStrings {
    public static final ThermalKeyC INSTANCE = new ThermalKeyC();
}
