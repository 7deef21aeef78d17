/*
 * Offers four distinct Variant constants, each a separate object built in declaration order by the
 * static initializer.
 */
package app.device;

public final class Variant extends VariantBase {
    public static final Variant FIRST;
    public static final Variant SECOND;
    public static final Variant THIRD;
    public static final Variant FOURTH;

    static {
        FIRST = new Variant();
        SECOND = new Variant();
        THIRD = new Variant();
        FOURTH = new Variant();
    }
}
