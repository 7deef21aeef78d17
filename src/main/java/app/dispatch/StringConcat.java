package app.dispatch;

/** The first pieces of a data class's toString, joined in order. */
public final class StringConcat {
    private StringConcat() {
    }

    public static StringBuilder start(String a, String b, String c, String d, String e) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }

    /** Appends a packed Compose colour as its description, then the label of the next field. */
    public static void appendColor(long color, String next, StringBuilder sb) {
        sb.append(graphics.Color2.asString(color));
        sb.append(next);
    }
}
