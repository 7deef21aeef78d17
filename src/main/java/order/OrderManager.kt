package order

import billing.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams

/** Refreshes the purchases that Play Billing knows of. */
class OrderManager(private val billingManager: BillingManager) {

    private var loaded = false

    /**
     * Without force, purchases already loaded are kept. Nothing is asked while billing is not
     * connected.
     */
    fun refresh(force: Boolean) {
        if (!force && loaded) return
        val client = billingManager.billingClient
        if (!client.isReady) return
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        client.queryPurchasesAsync(params) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                billingManager.purchases.value = purchases
                loaded = true
            }
        }
    }
}
