package billing

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

/**
 * Holds the Play Billing connection and the purchases it reports. Nothing counts as paid until
 * Play reports a purchased item.
 */
class BillingManager(context: Context) : BillingClientStateListener, PurchasesUpdatedListener {

    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    val isConnected = MutableStateFlow(false)

    val purchases = MutableStateFlow<List<Purchase>>(emptyList())

    val isPaid: Boolean
        get() = purchases.value.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }

    override fun onBillingSetupFinished(result: BillingResult) {
        Timber.d("billing setup finished: ${result.responseCode} ${result.debugMessage}")
        isConnected.value = result.responseCode == BillingClient.BillingResponseCode.OK
    }

    override fun onBillingServiceDisconnected() {
        isConnected.value = false
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            this.purchases.value = purchases.orEmpty()
        }
    }
}
