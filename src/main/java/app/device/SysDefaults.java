package app.device;

public abstract class SysDefaults {
    /**
     * Built once at class load with arguments 0, 15 and 1.
     */
    public static final wu.g_2 RANGE = new wu.g_2(0, 15, 1);
}
