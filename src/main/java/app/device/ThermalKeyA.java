/*
 * Single shared EncodedStrings instance, read through INSTANCE.decode().
 */
package app.device;

public final class ThermalKeyA extends EncodedStrings {
    public static final ThermalKeyA INSTANCE = new ThermalKeyA();
}
