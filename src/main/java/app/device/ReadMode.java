/*
 * Two fixed instances, FAST and FULL, adding no state of their own.
 */
package app.device;

public final class ReadMode extends CheckoutViewModel {
    public static final ReadMode FAST = new ReadMode();
    public static final ReadMode FULL = new ReadMode();
}
