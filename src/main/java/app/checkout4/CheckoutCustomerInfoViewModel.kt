/*
 * Keeps the customer details entered at checkout. On creation it restores them from key-value
 * storage, where they are kept as JSON. saveCustomerInfo updates the in-memory copy, writes it
 * back to storage, passes it to updateProfile and sends it to the repository in a coroutine.
 * findProductName only reads the product list that the products repository holds.
 */
package app.checkout4

import androidx.lifecycle.ViewModel
import app.analytics2.RenberixAnalytics
import keyvaluestorage.KeyValueStorage
import app.coroutines.singleLaunch
import app.repository.CheckoutCustomerInfoRepository
import app.store.model.AvailableStoreDomainModel
import checkout2.CheckoutInputDomainModel
import products.ProductsRepository
import json.JsonParser.fromJson
import com.quarera.core.model.checkout.CheckoutCustomerInfoDomainModel
import com.squareup.moshi.Moshi

class CheckoutCustomerInfoViewModel(
    private val checkoutRepository: CheckoutCustomerInfoRepository,
    private val cache: KeyValueStorage,
    private val productsSource: ProductsRepository,
    private val customerInfoStore: RenberixAnalytics
) : ViewModel() {

    var snackBarState: CheckoutInputDomainModel? = null
    var customerInfoKey: String? = null
    var navigator: AvailableStoreDomainModel? = null

    /**
     * Holds four empty strings until a stored value is restored or saveCustomerInfo replaces it.
     */
    var customerInfo = CheckoutCustomerInfoDomainModel("", "", "", "")

    init {
        // The storage answers "" for a key never written.
        cache.get(CHECKOUT_CUSTOMER_INFO, null, String::class)?.ifEmpty { null }
            ?.let { fromJson(CheckoutCustomerInfoDomainModel::class.java, it) }
            ?.let { customerInfo = it }
    }

    fun findProductName(productId: String): String {
        // Returns "" when the products are not loaded, when no product has that id, or when its
        // label has no name.
        return productsSource.products.value?.products?.find { it.id == productId }?.label?.name.orEmpty()
    }

    fun saveCustomerInfo(customerInfo: CheckoutCustomerInfoDomainModel) {
        this.customerInfo = customerInfo
        val moshi = Moshi.Builder().build()
        val customerInfoJson = moshi.adapter(CheckoutCustomerInfoDomainModel::class.java).run {
            // A serialization failure gives "" here, and the init block reads that back as nothing
            // stored.
            runCatching { toJson(customerInfo) }.getOrNull().orEmpty()
        }
        cache.put(CHECKOUT_CUSTOMER_INFO, customerInfoJson, String::class)

        customerInfoStore.updateProfile(customerInfo)
        singleLaunch {
            checkoutRepository.updateCheckoutCustomerInfo(customerInfo)
        }
    }

    companion object {
        const val CHECKOUT_CUSTOMER_INFO = "checkout_customer_info"
    }
}
