/*
 * One shared EncodedStrings object, decoded via INSTANCE.decode().
 */
package app.device;

public final class ThermalKeyD extends EncodedStrings {
    public static final ThermalKeyD INSTANCE = new ThermalKeyD();
}
