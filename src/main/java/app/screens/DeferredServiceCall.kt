/*
 * Wraps a string and a numeric selector into a zero-argument function. When invoked, it passes the
 * string to one of several lookup or factory calls and returns that call's result as Any.
 */
package app.screens

import app.navigation.NavUriPattern
import com.stripe.android.IssuingCardPinService
import com.stripe.android.Stripe
import com.stripe.android.StripePaymentController
import com.stripe.android.cards.DefaultCardAccountRangeRepositoryFactory
import com.stripe.android.googlepaylauncher.GooglePayLauncherViewModel
import com.stripe.android.networking.PaymentAnalyticsRequestFactory
import com.stripe.android.payments.paymentlauncher.PaymentLauncherFactory
import maps.delegate.ResourceLookup

/**
 * Both values are fixed at construction, so every invocation makes the same call with the same
 * argument.
 */
class DeferredServiceCall(private val argument: String, private val selector: Int) : () -> Any {
    override fun invoke(): Any {
        // The selector chooses which call receives the argument.
        return when (selector) {
            // Selector 0, selectors 13 through 15 and every unlisted value, negatives included,
            // all go to ResourceLookup.lookup.
            0 -> ResourceLookup.lookup(argument)
            1 -> IssuingCardPinService.Companion.b(argument)
            2 -> IssuingCardPinService.Companion.a(argument)
            3 -> Stripe.b(argument)
            4 -> Stripe.a(argument)
            5 -> StripePaymentController.Companion.a(argument)
            6 -> DefaultCardAccountRangeRepositoryFactory.a(argument)
            7 -> GooglePayLauncherViewModel.Factory.b(argument)
            8 -> GooglePayLauncherViewModel.Factory.a(argument)
            9 -> PaymentAnalyticsRequestFactory.b(argument)
            10 -> PaymentLauncherFactory.b(argument)
            11 -> PaymentLauncherFactory.a(argument)
            // Selector 12 is the only one that builds a NavUriPattern, and it passes null for the
            // two remaining parameters.
            12 -> NavUriPattern(argument, null, null)
            13 -> ResourceLookup.lookup(argument)
            14 -> ResourceLookup.lookup(argument)
            15 -> ResourceLookup.lookup(argument)
            else -> ResourceLookup.lookup(argument)
        }
    }
}
