/*
 * Runs the action for one-string callbacks from the catalog's home screen, choosing it by
 * caseIndex: opening a sheet, logging a coupon tap, opening an order's history, going to the
 * see-all list, or handling an item tap. Every branch logs an analytics event through the
 * fragment's tracker.
 */
package app.catalog2

import androidx.lifecycle.lifecycleScope
import app.cart.CartViewModel
import app.compose.ComposeHelpers
import app.install.AnalyticsTracker
import app.tasks.SuspendWorker
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.catalog.CatalogFragment
import kotlinx.coroutines.launch
import raldavo.ui.AnalyticsSource

/**
 * Handles single-value click events of the catalog fragment: it logs analytics events and
 * navigates or starts work depending on [caseIndex].
 *
 * The passed value is a product id, coupon code, order id or product name, depending on [caseIndex].
 */
internal class CatalogClickHandler(
    private val caseIndex: Int,
    private val fragment: CatalogFragment,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        // Index 4 and any value outside 0 to 3 use the last branch, which handles item taps.
        when (caseIndex) {
            0 -> {
                // The selected image count comes from the cart view model and is 0 when the value
                // or its unwrapped list is null.
                fragment.raldaVoHandler.showRaldaVoSheet(
                    productId = value,
                    selectedImagesCount = (fragment.cartViewModel as CartViewModel).selectedImages.value?.unwrap()?.size ?: 0,
                    source = AnalyticsSource.Catalog,
                )
                (fragment.analytics as AnalyticsTracker).logEvent(
                    "ui_catalog_raldaVo_buttonTapped",
                    mapOf("productId" to value),
                )
            }
            1 -> {
                (fragment.analytics as AnalyticsTracker).logEvent(
                    "ui_homePage_coupon_tapped",
                    mapOf("couponCode" to value),
                )
            }
            2 -> {
                (fragment.analytics as AnalyticsTracker).logEvent(
                    "ui_liveOrderStatus_tapped",
                    mapOf("orderId" to value),
                )
                // The order id is both logged and passed as the orderId argument to the order
                // history destination.
                fragment.navigator.navigateSafely(
                    v = fragment.requireView(),
                    actionId = R.id.orderHistoryFragment,
                    args = ComposeHelpers.argumentsOf("orderId" to value),
                )
            }
            3 -> {
                fragment.navigator.navigateToSoldeTo(
                    v = fragment.requireView(),
                    productName = value,
                )
                (fragment.analytics as AnalyticsTracker).logEvent("ui_homePage_cards_SeeAll_tapped", emptyMap<String, Any>())
            }
            else -> {
                (fragment.analytics as AnalyticsTracker).logEvent(
                    "ui_catalog_itemTapped",
                    mapOf("itemId" to value),
                )
                // An id of exactly cards, matched case-sensitively, opens the see-all list with
                // cards as the product name; any other id starts a coroutine in the fragment's
                // lifecycle scope, which is cancelled when that lifecycle ends.
                if (value !=
                    "cards"
                ) {
                    fragment.lifecycleScope.launch(
                        block =
                            SuspendWorker(fragment, value, null, 2),
                    )
                } else {
                    fragment.navigator.navigateToSoldeTo(
                        v = fragment.requireView(),
                        productName = value,
                    )
                }
            }
        }
    }
}
