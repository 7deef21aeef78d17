/*
 * Turns two-argument callbacks from the catalog's home screen into fragment actions, choosing the
 * action by caseIndex. Cases 4 and 5 are composable content: case 4 wraps a handler built with
 * index 5 in AppTheme, and that handler remembers one callback object per tap type and hands them
 * to renderHomeScreen. Taps then come back into cases 0 to 2 of this class or go to the sibling
 * handlers. Case 2 stores the chosen product id on the main view model, and case 3 later reads it
 * when adding items to the cart.
 */
package app.catalog2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import app.cart.CartViewModel
import app.checkout.ui.AddItemsToCartAction
import app.compose.ComposeHelpers
import app.home.components.HomeComponents
import app.install.AnalyticsTracker
import app.logging.Logger2
import com.quarera.pelredor.ui.catalog.CatalogFragment
import com.quarera.pelredor.ui.main.MainActivity

/**
 * Two-argument catalog callbacks, selected by [caseIndex]: category card taps, product taps and
 * selection, adding the picked items to the cart, and the composable content of the home screen.
 */
internal class CatalogActionHandler(
    private val caseIndex: Int,
    private val fragment: CatalogFragment,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        // Indices 0 through 4 have their own branches; every other value, including 5 and
        // negatives, falls to the last branch.
        when (caseIndex) {
            0 -> {
                val productName = p1 as String
                val categoryId = p2 as String
                // The arguments arrive as name then category id, but the navigator receives the
                // category id before the name.
                fragment.navigator.navigateToSoldeToInCategory(
                    v = fragment.requireView(),
                    categoryId,
                    productName,
                )
                (fragment.analytics as AnalyticsTracker).logEvent(
                    "ui_catalog_card_category_tapped",
                    mapOf("categoryId" to categoryId),
                )
            }
            1 -> {
                val productId = p1 as String
                // The tapped product id is logged under itemId and the second argument under
                // productId.
                val selectedProductSizeId = p2 as String
                (fragment.analytics as AnalyticsTracker).logEvent(
                    "ui_catalogDetail_productTapped",
                    mapOf("itemId" to productId, "productId" to selectedProductSizeId),
                )
            }
            2 -> {
                val productId = p1 as String
                val selectedProductSizeId = p2 as String
                // Maps the second argument to an analytics type, ignoring case: for example
                // "poster" gives normal, "Adhesive_Poster" gives adhesive, and any other value
                // gives none.
                val source =
                    when {
                        selectedProductSizeId.equals("POSTER", ignoreCase = true) -> "normal"

                        selectedProductSizeId.equals("ADHESIVE_POSTER", ignoreCase = true) -> "adhesive"

                        else -> "none"
                    }
                val params =
                    mutableMapOf(
                        "itemId" to productId,
                        "productId" to selectedProductSizeId,
                    )
                params["type"] = source
                (fragment.analytics as AnalyticsTracker).logEvent("ui_catalogDetail_selectTapped", params)
                val mainViewModel = fragment.mainViewModel
                // The import starts only when loadingState is not true, so a null value also lets
                // it proceed; a tap while loading only logs the event.
                if (mainViewModel.loadingState.value !=
                    true
                ) {
                    mainViewModel.isLoading.value = true
                    mainViewModel.importSource.value = "Catalog"
                    // The id is kept on the shared view model so that case 3 can read it when
                    // items are later added to the cart.
                    mainViewModel.selectedProductId = selectedProductSizeId
                    (fragment.requireActivity() as MainActivity).addImages(true)
                }
            }
            3 -> {
                p1 as Int
                val quantity = p2 as Int
                // The add action is not run here; it is handed to the limit callback together with
                // the fragment.
                val onSelected = AddItemsToCartAction(fragment, quantity, 2)
                val mainViewModel = fragment.mainViewModel
                // This id is set by case 2; if no select tap stored one, nothing is added and the
                // null is logged instead.
                val selectedProductId = mainViewModel.selectedProductId
                if (selectedProductId != null) {
                    (fragment.cartViewModel as CartViewModel).checkItemLimit(
                        selectedProductId,
                        CatalogItemLimitCallback(0, onSelected, fragment),
                    )
                } else {
                    Logger2.log(
                        "addItemsToCart: selected product id is null",
                        true,
                    )
                }
            }
            4 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // The body runs unless the low two bits of changed equal 2 and the composer allows
                // skipping; a value of 2 means the inputs are known to be unchanged.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    ComposeHelpers.AppTheme(
                        v1.c_2.e(-741635441, CatalogActionHandler(5, fragment), composer),
                        composer,
                        6,
                    )
                } else {
                    // Skipping keeps this group's earlier output in place instead of recomposing
                    // it.
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val homeViewModel = fragment.homeViewModel
                    // Each callback is remembered and recreated only when the fragment instance changes.
                    val onSeeAllTap =
                        composer.cache(composer.changedInstance(fragment)) {
                            CatalogClickHandler(3, fragment)
                        }
                    val onItemTap =
                        composer.cache(composer.changedInstance(fragment)) {
                            CatalogClickHandler(4, fragment)
                        }
                    val onCategoryCardTap =
                        composer.cache(composer.changedInstance(fragment)) {
                            // A category card tap re-enters this class at case 0.
                            CatalogActionHandler(0, fragment)
                        }
                    val onRaldaVoTap =
                        composer.cache(composer.changedInstance(fragment)) {
                            CatalogClickHandler(0, fragment)
                        }
                    val onWelcomeHeaderTap =
                        composer.cache(composer.changedInstance(fragment)) {
                            CatalogEventHandler(0, fragment)
                        }
                    val onCouponTap =
                        composer.cache(composer.changedInstance(fragment)) {
                            CatalogClickHandler(1, fragment)
                        }
                    val onProductTap =
                        composer.cache(composer.changedInstance(fragment)) {
                            // Product taps come back to case 1 of this class.
                            CatalogActionHandler(1, fragment)
                        }
                    val onSelectTap =
                        composer.cache(composer.changedInstance(fragment)) {
                            // Select taps come back to case 2, which starts the image import.
                            CatalogActionHandler(2, fragment)
                        }
                    val onRaldaVoCellTap =
                        composer.cache(composer.changedInstance(fragment)) {
                            CatalogEventHandler(1, fragment)
                        }
                    val onOrderStatusTap =
                        composer.cache(composer.changedInstance(fragment)) {
                            CatalogClickHandler(2, fragment)
                        }
                    val onHelpTap =
                        composer.cache(composer.changedInstance(fragment)) {
                            CatalogEventHandler(2, fragment)
                        }
                    // The remembered callbacks are passed in a fixed order that must match the
                    // parameters of renderHomeScreen; the trailing 0 is the changed bitmask.
                    HomeComponents.renderHomeScreen(
                        homeViewModel,
                        onSeeAllTap,
                        onItemTap,
                        onCategoryCardTap,
                        onRaldaVoTap,
                        onWelcomeHeaderTap,
                        onCouponTap,
                        onProductTap,
                        onSelectTap,
                        onRaldaVoCellTap,
                        onOrderStatusTap,
                        onHelpTap,
                        composer,
                        0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
