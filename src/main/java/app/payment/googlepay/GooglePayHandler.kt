package app.payment.googlepay

import androidx.activity.compose.ManagedActivityResultLauncher
import app.install.AnalyticsTracker
import checkout2.CheckoutInputDomainModel
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.contract.ApiTaskResult
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import com.stripe.android.GooglePayConfig
import com.stripe.android.GooglePayJsonFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

/**
 * Google Pay's payment sheet for the checkout: startPayment keeps the activity's launcher and the
 * payment data request with the order's total, getPaymentData asks for the payment data, and the
 * sheet's result comes back through onTaskResult into googlePayState. The payments client is
 * play-services-wallet's, which the registry does not serve (stubs/com/google/android/gms/wallet
 * stands in for the parts the app calls; no payments client), so no payment sheet can open here: asking for payment
 * data answers that Google Pay is unavailable.
 */
class GooglePayHandler(val analytics: AnalyticsTracker) {

    private val state = MutableStateFlow<GooglePayStatus>(GooglePayStatus.Idle)
    val googlePayState: StateFlow<GooglePayStatus> = state.asStateFlow()

    private var launcher: ManagedActivityResultLauncher<Task<PaymentData>, ApiTaskResult<PaymentData>>? = null
    private var request: JSONObject? = null

    fun startPayment(
        activity: CheckoutActivity,
        payLauncher: ManagedActivityResultLauncher<Task<PaymentData>, ApiTaskResult<PaymentData>>,
        gPayData: JSONObject,
        totalPrice: String,
        transactionId: String?,
        isFastCheckout: Boolean,
    ) {
        launcher = payLauncher
        request = JSONObject(gPayData.toString()).apply {
            optJSONObject("transactionInfo")?.put("totalPrice", totalPrice)?.put("transactionId", transactionId)
            // Fast checkout takes the customer from Google Pay, so it asks for the email too.
            put("emailRequired", isFastCheckout)
        }
    }

    fun getPaymentData() {
        if (launcher == null || request == null) return
        state.value = GooglePayStatus.Error(GOOGLE_PAY_UNAVAILABLE)
    }

    fun onTaskResult(taskResult: ApiTaskResult<PaymentData>) {
        val result = taskResult.result
        state.value = when (taskResult.status.statusCode) {
            CommonStatusCodes.SUCCESS -> if (result != null) GooglePayStatus.Success(result) else GooglePayStatus.Error(null)
            CommonStatusCodes.CANCELED -> GooglePayStatus.Cancelled
            else -> GooglePayStatus.Error(taskResult.status.statusMessage)
        }
    }

    fun reset() {
        state.value = GooglePayStatus.Idle
    }

    companion object {
        const val GOOGLE_PAY_UNAVAILABLE = "Google Pay is unavailable"
    }
}

/**
 * Google Pay's payment data request for a checkout (Stripe's GooglePayJsonFactory over the
 * checkout's publishable key): a card in the checkout's currency, with the billing address and
 * phone. A checkout without payment info (the server's unpaid answer) offers no Google Pay request.
 */
fun googlePayPaymentData(checkoutInfo: CheckoutInputDomainModel): JSONObject {
    val publishableKey = checkoutInfo.paymentInfo?.publishableKey ?: return JSONObject()
    return GooglePayJsonFactory(GooglePayConfig(publishableKey), false).createPaymentDataRequest(
        GooglePayJsonFactory.TransactionInfo(checkoutInfo.currency, GooglePayJsonFactory.TransactionInfo.TotalPriceStatus.Final),
        GooglePayJsonFactory.BillingAddressParameters(true, GooglePayJsonFactory.BillingAddressParameters.Format.Full, true),
    )
}
