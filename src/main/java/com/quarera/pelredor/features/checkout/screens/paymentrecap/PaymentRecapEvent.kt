/*
 * Declares the payment-recap events for Google Pay fast checkout, each tagged with an analytics
 * event name; the cancellation event can carry an error message.
 */
package com.quarera.pelredor.features.checkout.screens.paymentrecap

import xo.AnalyticsEvent

abstract class PaymentRecapEvent {
    @AnalyticsEvent(eventName = "ui_paymentRecap_FastCheckoutTapped")
    data object LaunchGooglePayFastCheckout : PaymentRecapEvent()

    @AnalyticsEvent(eventName = "ui_paymentRecap_FastCheckoutCancelled")
    data class CancelGooglePayFastCheckout(val errorMessage: String? = null) : PaymentRecapEvent()
}
