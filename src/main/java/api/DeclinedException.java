/*
 * Declined-payment subtype of PaymentException, exposed as one shared INSTANCE object.
 */
package api;

public final class DeclinedException extends PaymentException {
    public final static DeclinedException INSTANCE = new DeclinedException();
}
