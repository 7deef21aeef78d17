package app.cart.callbacks

import com.quarera.pelredor.R
import com.quarera.pelredor.ui.cart.CartFragment
import main.PhotoPickerDelegate
import app.repository2.AppUtils
import raldavo.ui.AnalyticsSource
import androidx.navigation.fragment.NavHostFragment
import app.cart.CartViewModel
import com.quarera.pelredor.ui.main.prepareNavigation

/**
 * CartActionInvoker is a callback implementation designed to handle various user actions
 * initiated from the Cart UI.
 *
 * This invoker handles actions such as:
 * 1. Navigating to the catalog to add more photos.
 * 2. Navigating to the catalog to add new products.
 * 3. Opening the photo picker for 4x6 prints from the discount call to action.
 * 4. Showing the quantity discount sheet for 4x6 prints.
 * 5. Logging analytics when the discount banner coin is clicked.
 */
class CartActionInvoker(val fragment: CartFragment, val mode: Int) : () -> Any {

    /**
     * This always returns Unit. Modes 0 to 3 pick an action, and any higher mode only logs the
     * discount banner coin click.
     */
    override fun invoke(): Any {
        when (mode) {
            0 -> {
                fragment.analytics.logEvent("ui_cart_addPhotosTapped", emptyMap())
                // prepareNavigation runs before every navigation to the catalog, both here and in
                // mode 1.
                fragment.prepareNavigation()
                AppUtils.navigateTo(R.id.catalogFragment, NavHostFragment.findNavController(fragment))
            }

            1 -> {
                fragment.prepareNavigation()
                AppUtils.navigateTo(R.id.catalogFragment, NavHostFragment.findNavController(fragment))
                // Mode 1 logs after navigating, while mode 0 logs before navigating.
                fragment.analytics.logEvent("ui_cart_addNewProductsButtonTapped", emptyMap())
            }

            2 -> {
                val mainViewModel = fragment.mainViewModel
                // The picker opens only when loadingState is not true, and a null state counts as
                // not loading. The tap event below is logged either way.
                if (mainViewModel.loadingState.value != true) {
                    mainViewModel.loading.value = true
                    mainViewModel.searchQuery = "print_4x6"
                    (fragment.requireActivity() as PhotoPickerDelegate).launchMediaPicker(true)
                }
                fragment.analytics.logEvent("ui_cart_discountCtaTapped", emptyMap())
            }

            3 -> {
                // A null cart count is passed as 0. The same fallback value is logged as the
                // quantity.
                fragment.raldaVoHandler.showRaldaVoSheet(
                    "print_4x6",
                    (fragment.cartViewModel() as CartViewModel).cartCount.value ?: 0,
                    AnalyticsSource.Cart
                )
                fragment.analytics.logEvent(
                    "ui_cart_raldaVo_buttonTapped",
                    mapOf("quantity" to ((fragment.cartViewModel() as CartViewModel).cartCount.value ?: 0))
                )
            }

            else -> fragment.analytics.logEvent("ui_discount_banner_coin_clicked", emptyMap())
        }
        return Unit
    }
}
