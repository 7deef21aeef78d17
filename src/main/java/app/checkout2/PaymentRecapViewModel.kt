/*
 * Holds the payment recap screen's state and routes its UI events to the Google Pay and payment
 * handlers. The two collectors watch both handlers' flows for the view model's lifetime and write
 * into one state flow, which is exposed read-only as stateFlow. Initialising the service starts
 * the payment, launching requests payment data, and the dispatched task result goes back to the
 * Google Pay handler, whose state flow then drives GooglePayResultCollector.
 */
package app.checkout2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.checkout4.CheckoutCustomerInfoViewModel
import app.customerinfo.CustomerInfoService
import app.install.AttributionReporter
import app.payment.googlepay.GooglePayHandler
import app.payment.googlepay.googlePayPaymentData
import checkout2.formatFloat
import com.quarera.pelredor.features.checkout.screens.paymentrecap.PaymentRecapEvent
import com.quarera.pelredor.features.checkout.screens.paymentrecap.PaymentRecapEvent.CancelGooglePayFastCheckout
import com.quarera.pelredor.features.checkout.screens.paymentrecap.PaymentRecapEvent.LaunchGooglePayFastCheckout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import payment.PaymentHandler

class PaymentRecapViewModel(
    val checkoutSource: PaymentHandler,
    val paymentHandler: GooglePayHandler,
    val checkoutFlowViewModel: CheckoutCustomerInfoViewModel,
    val customerInfoService: CustomerInfoService,
    val analytics: AttributionReporter
) : ViewModel() {

    /**
     * Kept public and mutable so the collectors and CustomerInfoSaver, which receive this view
     * model, can update it.
     */
    val state = MutableStateFlow<PaymentRecapState>(PaymentRecapState.Idle)
    val stateFlow = state.asStateFlow()

    init {
        // Collection starts in init and is tied to viewModelScope, so it stops when the view model
        // is cleared.
        checkoutSource.paymentEvent.onEach(PaymentRecapCollector(this)::emit)
            .launchIn(viewModelScope)

        paymentHandler.googlePayState.onEach(GooglePayResultCollector(this)::emit)
            .launchIn(viewModelScope)

    }

    fun onEvent(event: PaymentRecapEvent) {
        // Every event is sent to analytics before it is handled.
        analytics.dispatch(event)
        when (event) {
            LaunchGooglePayFastCheckout -> {
                paymentHandler.getPaymentData()
            }

            is DispatchGooglePayPaymentDataResult -> {
                paymentHandler.onTaskResult(event.taskResult)
            }

            is InitGooglePayService -> {
                val objPayData = googlePayPaymentData(event.checkoutInfo)
                // A null total is formatted as 0.
                val orderTotal = formatFloat(event.checkoutInfo.total ?: 0F)
                paymentHandler.startPayment(
                    activity = event.activity,
                    payLauncher = event.paymentDataLauncher,
                    gPayData = objPayData,
                    totalPrice = orderTotal,
                    // The checkout holds no order id: its payment intent's id names the transaction.
                    transactionId = event.checkoutInfo.paymentInfo?.paymentIntentId,
                    isFastCheckout = true
                )
            }

            is CancelGooglePayFastCheckout -> {
                // Cancel resets both handlers and the state, so a later launch starts from Idle.
                checkoutSource.reset()
                paymentHandler.reset()
                state.update { PaymentRecapState.Idle }
            }
        }
    }

}
