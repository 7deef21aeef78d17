package payment

import app.payment.PaymentMethodUiState

/** Nothing tokenized: the processor's first state, and the one after reset. */
object PaymentReset : PaymentMethodUiState

/** The card was tokenized; submit sends it. */
object CardTokenized : PaymentMethodUiState

/** The Google Pay payment data was tokenized; submit sends it. */
object GooglePayTokenized : PaymentMethodUiState

/** Tokenizing failed; error is the failure's message. */
data class ErrorState(val error: String?) : PaymentMethodUiState
