package app.device;

public abstract class SysDefaults {
    /**
     * Built once at class load: 0 to 15 with step 1.
     */
    public static final kotlin.ranges.IntRange RANGE = new kotlin.ranges.IntRange(0, 15);
}
