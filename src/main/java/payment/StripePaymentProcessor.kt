/*
 * Turns card or Google Pay details into Stripe payment-method parameters and confirms a payment
 * intent with them through a PaymentLauncher. attach supplies the client secret and launcher, a
 * tokenize method stores the parameters, and submit confirms only when all three are present. The
 * outcome is published only when onPaymentResult is called, mapped to Success, Cancelled or
 * Failure on the state flow.
 */
package payment

import com.quarera.pelredor.ui.checkout.CheckoutActivity
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.payments.paymentlauncher.PaymentLauncher
import com.stripe.android.payments.paymentlauncher.PaymentResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject
import com.google.android.gms.wallet.PaymentData

class StripePaymentProcessor : PaymentProcessor {

    private var paymentMethodParams: PaymentMethodCreateParams? = null
    private var clientSecret: String? = null
    private var launcher: PaymentLauncher? = null

    private val channel = MutableStateFlow<Any>(PaymentReset)
    override val flow: StateFlow<Any> = channel.asStateFlow()

    override fun initialize(activity: CheckoutActivity) {}

    /**
     * Kept apart from the payment-method parameters, so reset leaves them in place and one attach
     * serves repeated tokenize and submit rounds.
     */
    override fun attach(clientSecret: String, launcher: PaymentLauncher) {
        this.clientSecret = clientSecret
        this.launcher = launcher
    }

    override fun onPaymentResult(result: PaymentResult) {
        // Completed emits Success(null) because no token is produced on this path; a Failed result
        // passes on its throwable's message, which may be null.
        when (result) {
            is PaymentResult.Completed -> channel.value = Success(null)
            is PaymentResult.Canceled -> channel.value = Cancelled
            is PaymentResult.Failed -> channel.value = Failure(result.throwable.message)
        }
    }

    override fun tokenizeCard(
        cardNumber: String,
        expiryMonth: Int,
        expiryYear: Int,
        cardCvc: String,
    ) {
        runCatching {
            reset()
            val card = PaymentMethodCreateParams.Card.Builder()
                .setNumber(cardNumber)
                .setExpiryMonth(expiryMonth)
                .setExpiryYear(expiryYear)
                .setCvc(cardCvc)
                .build()
            paymentMethodParams = PaymentMethodCreateParams.create(card)
        }.onSuccess { channel.value = CardTokenized }
            .onFailure { channel.value = ErrorState(it.message) }
    }

    override fun tokenizeGooglePay(paymentData: PaymentData) {
        runCatching {
            reset()
            // The Google Pay data is round-tripped through its JSON text; a parse error is caught
            // and emitted as ErrorState.
            paymentMethodParams = PaymentMethodCreateParams.createFromGooglePay(JSONObject(paymentData.toJson()))
        }.onSuccess { channel.value = GooglePayTokenized }
            .onFailure { channel.value = ErrorState(it.message) }
    }

    override fun submit() {
        val params = paymentMethodParams
        val secret = clientSecret
        val currentLauncher = launcher
        // Missing parameters, secret or launcher (attach not called, or tokenize failed or never
        // ran) emit Failure(null) instead of confirming.
        if (params != null && secret != null && currentLauncher != null) {
            currentLauncher.confirm(
                ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(
                    paymentMethodCreateParams = params,
                    clientSecret = secret,
                )
            )
        } else {
            channel.value = Failure(null)
        }
    }

    override fun reset() {
        channel.value = PaymentReset
        paymentMethodParams = null
    }
}
