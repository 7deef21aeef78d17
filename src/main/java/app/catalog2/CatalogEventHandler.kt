package app.catalog2

import app.cart.CartViewModel
import app.install.AnalyticsTracker
import com.quarera.pelredor.ui.catalog.CatalogFragment

/**
 * Handles catalog-related events and actions.
 *
 * This function performs different actions based on the [caseIndex] value:
 * - 0: Logs an analytics event when the welcome header is tapped.
 * - 1: Logs an analytics event when a quantity discount cell is tapped, including the quantity.
 * - 2: Opens the help section.
 */
internal class CatalogEventHandler(
    private val caseIndex: Int,
    private val fragment: CatalogFragment,
) : () -> Unit {
    /**
     * Any caseIndex other than 0 or 1 opens help. requireActivity throws if the fragment is not
     * attached.
     */
    override fun invoke() {
        when (caseIndex) {
            0 -> { (fragment.analytics as AnalyticsTracker).logEvent("ui_homePage_welcomeHeader_tapped", emptyMap<String, Any>()) }
            // The quantity logged is 0 when no selected-images value is available.
            1 -> {
                (fragment.analytics as AnalyticsTracker).logEvent(
                    "ui_catalogDetail_raldaVoCellTapped",
                    mapOf(
                        "quantity" to
                            ((fragment.cartViewModel as CartViewModel).selectedImages.value?.unwrap()?.size ?: 0),
                    ),
                )
            }
            else -> { fragment.navigator.openHelp(fragment.requireActivity()) }
        }
    }
}
