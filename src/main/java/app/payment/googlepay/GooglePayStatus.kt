package app.payment.googlepay

import com.google.android.gms.wallet.PaymentData

/** Where Google Pay's payment sheet stands: not asked, paid data returned, failed, or cancelled. */
sealed class GooglePayStatus {
    data object Idle : GooglePayStatus()
    data class Success(val paymentData: PaymentData) : GooglePayStatus()
    data class Error(val errorType: String?) : GooglePayStatus()
    data object Cancelled : GooglePayStatus()
}
