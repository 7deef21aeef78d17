/*
 * Payment-failure subtype exposed as one shared INSTANCE, created at class load.
 */
package api;

public final class CancelledException extends PaymentException {
    public final static CancelledException INSTANCE = new CancelledException();
}
