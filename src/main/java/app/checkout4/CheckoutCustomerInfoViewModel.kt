package app.checkout4

import androidx.lifecycle.ViewModel
import app.analytics2.AnalyticsTracker
import keyvaluestorage.KeyValueStorage
import app.coroutines.singleLaunch
import app.firebase.RefreshController
import app.navigation.Navigator
import app.products.ProductsSource
import app.ui.SnackBarController
import app.util4.fromJson
import com.quarera.core.model.checkout.CheckoutCustomerInfoDomainModel
import com.squareup.moshi.Moshi

/**
 * Holds the customer info used at checkout; the cache key comes from the companion object.
 */
class CheckoutCustomerInfoViewModel(
    private val checkoutRepository: RefreshController,
    private val cache: KeyValueStorage,
    private val productsSource: ProductsSource,
    private val customerInfoStore: AnalyticsTracker
) : ViewModel() {

    var snackBarState: SnackBarController? = null
    var customerInfoKey: String? = null
    var navigator: Navigator? = null

    var customerInfo = CheckoutCustomerInfoDomainModel("", "", "", "")

    /**
     * Restores the last saved info. If nothing is stored or fromJson gives null, the four empty
     * strings stay.
     */
    init {
        cache.get(CHECKOUT_CUSTOMER_INFO, null, String::class)
            ?.let { fromJson(CheckoutCustomerInfoDomainModel::class.java, it) }
            ?.let { customerInfo = it }
    }

    fun findProductName(productId: String): String {
        // Returns an empty string when no product has this id or its label is null.
        return productsSource.productsState.value.products.find { it.id == productId }?.label?.value.orEmpty()
    }

    fun saveCustomerInfo(customerInfo: CheckoutCustomerInfoDomainModel) {
        this.customerInfo = customerInfo
        val moshi = Moshi.Builder().build()
        val customerInfoJson = moshi.adapter(CheckoutCustomerInfoDomainModel::class.java).run {
            // A serialization failure is swallowed, and an empty string is cached in place of the
            // JSON.
            runCatching { toJson(customerInfo) }.getOrNull().orEmpty()
        }
        // The cache is written before the remote update is launched, so a later init restores this
        // value even if that update never finishes.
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
