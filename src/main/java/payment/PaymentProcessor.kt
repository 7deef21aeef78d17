package payment

import com.google.android.gms.wallet.PaymentData
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import com.stripe.android.payments.paymentlauncher.PaymentLauncher
import com.stripe.android.payments.paymentlauncher.PaymentResult as StripePaymentResult
import kotlinx.coroutines.flow.StateFlow

/**
 * A payment platform's client: tokenizes a card or Google Pay payment, submits it, and reports
 * each step on flow (PaymentMethodUiState values).
 */
interface PaymentProcessor {
    val flow: StateFlow<Any>

    fun initialize(activity: CheckoutActivity)

    fun attach(clientSecret: String, launcher: PaymentLauncher)

    fun onPaymentResult(result: StripePaymentResult)

    fun tokenizeCard(cardNumber: String, expiryMonth: Int, expiryYear: Int, cardCvc: String)

    fun tokenizeGooglePay(paymentData: PaymentData)

    fun submit()

    fun reset()
}
