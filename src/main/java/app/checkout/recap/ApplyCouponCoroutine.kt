/*
 * Builds a checkout request from the cart items, the stored order id and the optional coupon,
 * sends it through fetchWithConfig, and writes the result into the view model's uiState. Error
 * results are handled by code: an invalid coupon leads to a reload without any coupon, and a
 * duplicate order id is replaced before the reload. Loading and progress results leave the state
 * unchanged.
 */
package app.checkout.recap

import checkout2.CheckoutDomainModel
import checkout2.CheckoutItemDomainModel
import androidx.lifecycle.viewModelScope
import checkout2.CheckoutInputDomainModel
import kotlinx.coroutines.launch
import coupons.ErrorModel
import payment.SupportedPaymentPlatform
import progress.CartListLoading
import progress.ErrorFailure
import progress.Progress
import progress.Success

/** Loads the order recap, applying [coupon] when one is given. */
internal class ApplyCouponCoroutine(
    private val viewModel: OrderRecapViewModel,
    private val coupon: String?,
) {
    /**
     * If the item list unwraps to null, run returns early and uiState is not written.
     */
    suspend fun run() {
        val orderItems = viewModel.orderRepository
            .getAllItems()
            .unwrap() as List<cart.CartItemDomainModel>?
            ?: return
        // Fails with IllegalArgumentException inside the launched coroutine when no "orderId" is
        // stored.
        val orderId =
            requireNotNull(viewModel.orderIdStore.get("orderId", null, String::class))
        val checkoutInfo = CheckoutDomainModel(
            items =
                orderItems.mapTo(ArrayList()) {
                    CheckoutItemDomainModel(
                        quantity = it.quantity,
                        productId = it.productId,
                    )
                },
            coupon = coupon,
            supportedPaymentPlatforms = SupportedPaymentPlatform.entries.mapTo(ArrayList()) { it.name },
        )
        when (val it = viewModel.couponRepository.fetchWithConfig(orderId, checkoutInfo)) {
            is Success ->
                viewModel.uiState.value =
                    (it
                        .unwrap() as CheckoutInputDomainModel?)
                        ?.let {
                            // Each success builds a new OrderRecap, which resets suggestedCoupons
                            // and turns isApplyCouponLoading back to false. Coupon "X" gives
                            // couponStatus VALID, and no coupon gives null.
                            OrderRecap(it, null, if (coupon != null) CouponStatus.VALID else null, false)
                        }
                        ?: OrderRecapFailed

            is ErrorFailure -> {
                val errorCode =
                    (it.errorData as ErrorModel?)
                        ?.code

                when {
                    // This branch and the next both end up loading without a coupon. This one
                    // launches the coroutine directly, and the next goes through loadOrder.
                    coupon != null && errorCode == "OS_INVALID_COUPON" ->
                        viewModel.viewModelScope.launch {
                            ApplyCouponCoroutine(viewModel, null).run()
                        }

                    errorCode == "OS_INVALID_COUPON" -> viewModel.loadOrder()

                    // The order id collides, so the stored id is removed (the order placer keeps it
                    // in the same store), a new one is requested, and the order is reloaded.
                    errorCode == "OS_ID_ALREADY_EXISTS" -> {
                        viewModel.orderIdStore.remove("orderId", String::class)
                        viewModel.settings.updateOrderId(true)
                        viewModel.loadOrder()
                    }

                    else -> viewModel.uiState.value = OrderRecapFailed
                }
            }

            is CartListLoading -> Unit
            is Progress -> Unit
        }
    }
}
