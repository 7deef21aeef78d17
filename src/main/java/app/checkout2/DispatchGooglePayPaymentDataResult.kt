package app.checkout2

import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.contract.ApiTaskResult

/**
 * Carries the Google Pay task result for dispatch; it extends StableMarker, not CheckoutAction.
 */
data class DispatchGooglePayPaymentDataResult(val taskResult: ApiTaskResult<PaymentData>) : StableMarker()
