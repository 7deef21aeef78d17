/*
 * Provides two distinct Choice constants, both built in the static initializer.
 */
package app.device;

public final class Choice extends ChoiceBase {
    public static final Choice FIRST;
    public static final Choice SECOND;

    static {
        FIRST = new Choice();
        SECOND = new Choice();
    }
}
