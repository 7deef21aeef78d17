package payment

import app.payment.PaymentMethodUiState

/**
 * The outcome of a submitted payment.
 */
sealed class PaymentResult : PaymentMethodUiState

/** Paid; value is the token the payment service returned, if any. */
data class Success(val value: Any?) : PaymentResult()

/** Not paid; value is the failure's message. */
data class Failure(val value: String?) : PaymentResult()

/** The customer cancelled the payment. */
object Cancelled : PaymentResult()
