package com.quarera.pelredor.features.checkout.screens.paymentrecap

import app.checkout2.StableMarker

import xo.AnalyticsEvent

class PaymentRecapEvent {
    @AnalyticsEvent(eventName = "ui_paymentRecap_FastCheckoutTapped")
    data object LaunchGooglePayFastCheckout : StableMarker()

    /**
     * errorMessage defaults to null, so a cancel with no error is logged without a message.
     */
    @AnalyticsEvent(eventName = "ui_paymentRecap_FastCheckoutCancelled")
    data class CancelGooglePayFastCheckout(val errorMessage: String? = null) : StableMarker()
}
