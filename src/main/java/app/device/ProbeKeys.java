/*
 * Decodes a set of key strings once, when the class is initialized, and keeps them as constants.
 * The seven fields initialized at declaration run first, in textual order. The static block then
 * decodes SysKeyC and SysKeyZ and fills the remaining six fields in order. If any decode throws,
 * initialization fails and ProbeKeys becomes unusable for every caller.
 */
package app.device;

public abstract class ProbeKeys {
    public static final String THERMAL_KEY_B = ThermalKeyB.INSTANCE.decode();
    public static final String KEY_BETA_F = KeyBetaF.INSTANCE.decode();
    public static final String STRING_KEY_79 = StringKey79.INSTANCE.decode();
    public static final String KEY_GAMMA_A = KeyGammaA.INSTANCE.decode();
    public static final String SYS_KEY_O = SysKeyO.INSTANCE.decode();
    public static final String KEY_ALPHA_G = KeyAlphaG.INSTANCE.decode();
    public static final String KEY_GAMMA_G = KeyGammaG.INSTANCE.decode();
    public static final String ANDROID_KEY;
    public static final String CHIP_KEY;
    public static final String CORE_KEY;
    public static final String ABI_KEY;
    public static final String SERIAL_KEY;
    public static final String MODEL_KEY;

    static {
        // These two results are not kept.
        SysKeyC.INSTANCE.decode();
        SysKeyZ.INSTANCE.decode();
        // The ordering of these six assignments only matters if decode() has side effects.
        ANDROID_KEY = CpuInfoKeyE.INSTANCE.decode();
        CHIP_KEY = ThermalKeyE.INSTANCE.decode();
        CORE_KEY = KeyAlphaE.INSTANCE.decode();
        ABI_KEY = SysKeyR.INSTANCE.decode();
        SERIAL_KEY = KeyAlphaC.INSTANCE.decode();
        MODEL_KEY = KeyRho.INSTANCE.decode();
    }
}
