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
}
