package hashing;

/**
 * One step of a data class's hashCode: the running hash plus the next field's hash, times the
 * multiplier (31). The argument order follows each caller's form.
 */
public final class HashCombiner {
    private HashCombiner() {
    }

    public static int combineFloat(int acc, float value, int multiplier) {
        return (acc + Float.hashCode(value)) * multiplier;
    }

    public static int combineLong(int acc, int multiplier, long value) {
        return (acc + Long.hashCode(value)) * multiplier;
    }

    public static int combineInt(int value, int acc, int multiplier) {
        return (acc + Integer.hashCode(value)) * multiplier;
    }

    public static int combineBoolean(int acc, int multiplier, boolean value) {
        return (acc + Boolean.hashCode(value)) * multiplier;
    }

    public static int addStringHash(int acc, String value, int multiplier) {
        return (acc + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** Appends the last pieces of a toString and returns the text. */
    public static String finish(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }
}
