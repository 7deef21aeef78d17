/*
 * Builds a card or Google Pay token request and, on submit, sends it to a tokenizing API service,
 * publishing each step on a state flow. initialize must run first to create the service. A
 * tokenize method stores one pending request and emits CardTokenized or GooglePayTokenized, which
 * only means the request was built. submit sends it, and TokenCallback instances route the outcome
 * into onTokenizationSuccess or onTokenizationFailure, which emit Success or Failure.
 */
package payment

import com.garvatro.CheckoutApiServiceFactory
import com.garvatro.api.CheckoutApiService
import com.garvatro.base.model.Environment
import com.garvatro.tokenization.model.Card
import com.garvatro.tokenization.model.CardTokenRequest
import com.garvatro.tokenization.model.ExpiryDate
import com.garvatro.tokenization.model.GooglePayTokenRequest
import com.garvatro.tokenization.model.TokenDetails
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import com.stripe.android.payments.paymentlauncher.PaymentLauncher
import com.stripe.android.payments.paymentlauncher.PaymentResult
import app.payment.googlepay.GooglePayController
import app.payment.googlepay.GooglePayMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import xc.l_2

class CheckoutPaymentProcessor(private val paymentMapper: GooglePayMapper) : PaymentProcessor {

    private var apiService: CheckoutApiService? = null
    private var cardRequest: CardTokenRequest? = null
    private var googlePayRequest: GooglePayTokenRequest? = null

    /**
     * Typed Any so it can hold every state object; a StateFlow skips a value equal to its current
     * one, so collectors see a repeated state only once.
     */
    private val channel = MutableStateFlow<Any>(PaymentReset)
    override val flow: StateFlow<Any> = channel.asStateFlow()

    override fun initialize(activity: CheckoutActivity) {
        apiService = CheckoutApiServiceFactory.create("YOUR_CHECKOUT_PUBLIC_KEY", environment, activity)
    }

    override fun attach(clientSecret: String, launcher: PaymentLauncher) {}

    override fun onPaymentResult(result: PaymentResult) {}

    override fun tokenizeCard(
        cardNumber: String,
        expiryMonth: Int,
        expiryYear: Int,
        cardCvc: String,
    ) {
        runCatching {
            // Clears both pending requests first, so at most one is set and a failed build leaves
            // nothing stale to submit.
            reset()
            val expiry = ExpiryDate(expiryMonth, expiryYear)
            val card = Card(expiry, null, cardNumber, cardCvc)
            // Kinds 0 and 1 route this request's success and failure results back to this
            // processor.
            cardRequest = CardTokenRequest(
                card,
                TokenCallback(this, 0),
                TokenCallback(this, 1),
            )
        }.onSuccess { channel.value = CardTokenized }
            .onFailure { channel.value = ErrorState(it.message) }
    }

    override fun tokenizeGooglePay(paymentData: l_2) {
        runCatching {
            reset()
            // A mapper that is not a GooglePayController makes this cast throw; runCatching turns
            // that, like any extraction error, into ErrorState with the exception message.
            val token = (paymentMapper as GooglePayController).extractToken(paymentData)
            googlePayRequest = GooglePayTokenRequest(
                token,
                TokenCallback(this, 2),
                TokenCallback(this, 3),
            )
        }.onSuccess { channel.value = GooglePayTokenized }
            .onFailure { channel.value = ErrorState(it.message) }
    }

    override fun submit() {
        val service = apiService
        val card = cardRequest
        val googlePay = googlePayRequest
        // The card request is checked first, though reset in each tokenize method leaves at most
        // one set; with no service (initialize not called) or no request, Failure(null) is emitted
        // and nothing is sent.
        when {
            card != null && service != null -> service.createToken(card)
            googlePay != null && service != null -> service.createToken(googlePay)
            else -> channel.value = Failure(null)
        }
    }

    override fun reset() {
        channel.value = PaymentReset
        cardRequest = null
        googlePayRequest = null
    }

    internal fun onTokenizationSuccess(token: TokenDetails) {
        channel.value = Success(token.token)
    }

    internal fun onTokenizationFailure(error: String) {
        channel.value = Failure(error)
    }

    companion object {
        private val environment: Environment = Environment.PRODUCTION
    }
}
