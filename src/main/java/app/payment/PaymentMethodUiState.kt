package app.payment

/**
 * A state a payment processor reports on its flow: reset, a tokenized card or Google Pay payment,
 * an error, or the payment's result.
 */
interface PaymentMethodUiState
