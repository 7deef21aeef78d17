/*
 * Payment session strings: customer, ephemeral key, payment intent with its id, and publishable
 * key.
 */
package checkout2

data class CheckoutPaymentInfoInputDomainModel(
    val customer: String,
    val ephemeralKey: String,
    val paymentIntent: String,
    val paymentIntentId: String,
    val publishableKey: String
)
