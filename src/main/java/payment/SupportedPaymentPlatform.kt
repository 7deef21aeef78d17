package payment

/**
 * The payment platform the server picks for a checkout (paymentPlatform, matched by name
 * ignoring case). The ordinal chooses the payment path: STRIPE launches the payment intent with
 * the Stripe launcher, CHECKOUT starts from the activity (CheckoutPaymentProcessor).
 */
enum class SupportedPaymentPlatform {
    STRIPE,
    CHECKOUT,
}
