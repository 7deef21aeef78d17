package payment

import com.google.android.gms.wallet.PaymentData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/**
 * The checkout's payment over its processor: the processor's states as payment events (its
 * tokenizing error and a failed payment as PaymentEvent.Error), Google Pay's payment data handed
 * to it to tokenize.
 */
class PaymentHandler(private val processor: PaymentProcessor) {

    val paymentEvent: Flow<PaymentEvent> = processor.flow.map {
        when (it) {
            is ErrorState -> PaymentEvent.Error(it.error)
            is Failure -> PaymentEvent.Error(it.value)
            else -> it
        }
    }.filterIsInstance<PaymentEvent>()

    fun onGooglePaySuccess(paymentData: PaymentData) = processor.tokenizeGooglePay(paymentData)

    fun reset() = processor.reset()
}
