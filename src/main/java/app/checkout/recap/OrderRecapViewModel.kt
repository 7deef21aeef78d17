/*
 * Holds the recap screen state in a MutableStateFlow that starts at AdjustmentRange, exposes it
 * read-only through uiStateFlow, and starts a load at construction. Loading and applying a coupon
 * each launch an ApplyCouponCoroutine in viewModelScope, which writes its result back into
 * uiState. Those coroutines are cancelled when the view model is cleared.
 */
package app.checkout.recap

import analytics.AnalyticsService
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cart4.CartRepository as FeatureSource
import kotlinx.coroutines.launch
import keyvaluestorage.KeyValueStorage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.data.repository.Api
import app.order.OrderPlacing as OrderSettings

class OrderRecapViewModel(
    val orderRepository: FeatureSource,
    val couponRepository: Api,
    val tracker: AnalyticsService,
    val orderIdStore: KeyValueStorage,
    val settings: OrderSettings,
) : ViewModel() {
    val uiState: MutableStateFlow<OrderRecapUiState> = MutableStateFlow(AdjustmentRange)
    val uiStateFlow: StateFlow<OrderRecapUiState> = uiState.asStateFlow()

    init {
        loadOrder()
    }

    fun loadOrder() {
        viewModelScope.launch { ApplyCouponCoroutine(this@OrderRecapViewModel, null).run() }
    }

    fun applyCoupon(coupon: String) {
        // The cast throws ClassCastException unless the state is an OrderRecap, so this method,
        // removeCoupon and clearCouponStatus are only valid after a successful load.
        val state = uiState.value as OrderRecap
        uiState.value = state.copy(isApplyCouponLoading = true)
        viewModelScope.launch { ApplyCouponCoroutine(this@OrderRecapViewModel, coupon).run() }
    }

    fun removeCoupon() {
        val state = uiState.value as OrderRecap
        uiState.value = state.copy(couponStatus = null)
    }

    fun clearCouponStatus() {
        val state = uiState.value as OrderRecap
        // Only suggestedCoupons is set to null, and couponStatus and the other fields are kept.
        uiState.value = state.copy(suggestedCoupons = null)
    }
}
