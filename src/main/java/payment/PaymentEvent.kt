package payment

import app.payment.PaymentMethodUiState

/**
 * What the payment handler reports of a payment: the processor's states (PaymentReset, a tokenized
 * card or Google Pay payment) and its errors.
 */
sealed interface PaymentEvent : PaymentMethodUiState {
    /** Tokenizing or paying failed; errorType is the failure's message. */
    data class Error(val errorType: String?) : PaymentEvent
}
