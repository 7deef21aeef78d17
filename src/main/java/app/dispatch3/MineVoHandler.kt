package app.dispatch3

import android.view.View
import android.view.ViewGroup
import app.cart.CartViewModel
import app.cart.ConvertToSquareInfo
import app.install.AnalyticsTracker
import app.install.AttributionReporter
import app.minevo.MineVoHintAction
import com.google.android.material.snackbar.Snackbar
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.minevo.MineVoView

/**
 * The gallery's square conversion hint (MineVo): what its buttons do. The screen sets all four
 * properties before it stores the handler.
 */
class MineVoHandler {

    /** The screen's root, where the confirmation snackbar is shown. */
    lateinit var parentView: View

    lateinit var mineVoView: View

    lateinit var cartViewModel: CartViewModel

    lateinit var attributionReporter: AttributionReporter

    val analytics: AnalyticsTracker get() = attributionReporter as AnalyticsTracker

    /**
     * Moves the cart's add-on prints to their square products, logs the tap, tells the user in a
     * snackbar and hides the hint.
     */
    fun onMineVoConfirmed(view: MineVoView, info: ConvertToSquareInfo) {
        val cart = cartViewModel
        val conversions = CartViewModel.mapItemsToMainProducts(cart.cartItems, cart.productsRepository.products.value)
        val entry = cart.cartItemsWithMainProduct().firstOrNull()
        for ((item, squareProduct) in conversions) {
            cart.updateItem(item.itemId, squareProduct.id, item.quantity, item.origin, item.cropMode)
        }
        if (entry != null) {
            analytics.logEvent(
                "ui_gallery_mineVoHintTapped",
                mapOf("originProductId" to entry.first, "squareProductId" to entry.second)
            )
        }
        val message = view.resources.getString(
            R.string.square_conversion_converted,
            info.originProductShortName,
            info.newProductShortName
        )
        val snackbar = Snackbar.make(parentView, message, Snackbar.LENGTH_SHORT)
        val snackbarView = snackbar.view
        // Only the bottom margin changes, to 70 dp, so the snackbar clears the bottom bar.
        val layoutParams = snackbarView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(
            layoutParams.leftMargin,
            layoutParams.topMargin,
            layoutParams.rightMargin,
            (70 * view.resources.displayMetrics.density).toInt()
        )
        snackbarView.layoutParams = layoutParams
        snackbar.show()
        view.hideSuggestion()
    }

    /** The hint's refuse button: closes the hint (MineVoHintAction's close kind). */
    fun onMineVoRefused(view: MineVoView) {
        MineVoHintAction(this, view, 1).invoke()
    }
}
