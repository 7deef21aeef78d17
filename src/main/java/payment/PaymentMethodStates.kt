package payment

import app.payment.PaymentMethodUiState

/** Nothing tokenized: the processor's first state, and the one after reset. */
object PaymentReset : PaymentEvent

/** The card was tokenized; submit sends it. */
object CardTokenized : PaymentEvent

/** The Google Pay payment data was tokenized; submit sends it. */
object GooglePayTokenized : PaymentEvent

/** Tokenizing failed; error is the failure's message. */
data class ErrorState(val error: String?) : PaymentMethodUiState
