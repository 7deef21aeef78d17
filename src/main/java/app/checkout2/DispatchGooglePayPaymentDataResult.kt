package app.checkout2

import zc.a_2

/**
 * Carries the Google Pay task result for dispatch; it extends StableMarker, not CheckoutAction.
 */
data class DispatchGooglePayPaymentDataResult(val taskResult: a_2) : StableMarker()
