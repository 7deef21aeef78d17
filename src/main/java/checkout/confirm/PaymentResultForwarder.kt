/*
 * Bridges Stripe's PaymentLauncher result callback into the holder view model by publishing each
 * PaymentResult to its results.
 */
package checkout.confirm

import com.stripe.android.payments.paymentlauncher.PaymentLauncher
import com.stripe.android.payments.paymentlauncher.PaymentResult

class PaymentResultForwarder(
    private val holder: PaymentLauncherViewModel
) : PaymentLauncher.PaymentResultCallback {
    override fun onPaymentResult(paymentResult: PaymentResult) {
        holder.results.publish(paymentResult)
    }
}
