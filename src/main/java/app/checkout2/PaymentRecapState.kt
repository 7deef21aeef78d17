package app.checkout2

/**
 * What the payment recap shows of its fast checkout: nothing running, the payment being processed,
 * a failed payment (errorType: the error's text, if any), or done without a payment.
 */
sealed class PaymentRecapState {
    data object Idle : PaymentRecapState()
    data object Loading : PaymentRecapState()
    data class Failed(val errorType: String?) : PaymentRecapState()
    data object Done : PaymentRecapState()
}
