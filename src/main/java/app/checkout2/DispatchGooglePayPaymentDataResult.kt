package app.checkout2

import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.contract.ApiTaskResult
import com.quarera.pelredor.features.checkout.screens.paymentrecap.PaymentRecapEvent

/**
 * Carries the Google Pay task result to the payment recap's view model.
 */
data class DispatchGooglePayPaymentDataResult(val taskResult: ApiTaskResult<PaymentData>) : PaymentRecapEvent()
