/*
 * Abstract base for payment failures; extending Throwable directly makes its subtypes checked
 * throwables.
 */
package api;

public abstract class PaymentException extends Throwable {
}
