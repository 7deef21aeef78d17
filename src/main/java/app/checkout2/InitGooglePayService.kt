/*
 * Defines the PaymentRecapEvent sent by the recap screen with the host activity, checkout input
 * and Google Pay result launcher.
 */
package app.checkout2

import androidx.activity.compose.ManagedActivityResultLauncher
import checkout2.CheckoutInputDomainModel
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.contract.ApiTaskResult
import com.quarera.pelredor.features.checkout.screens.paymentrecap.PaymentRecapEvent
import com.quarera.pelredor.ui.checkout.CheckoutActivity

/**
 * Being a data class, it compares by all three values.
 */
data class InitGooglePayService(
    val activity: CheckoutActivity,
    val checkoutInfo: CheckoutInputDomainModel,
    val paymentDataLauncher: ManagedActivityResultLauncher<Task<PaymentData>, ApiTaskResult<PaymentData>>
) : PaymentRecapEvent()
