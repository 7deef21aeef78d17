package app.dispatch3

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.cart.CartViewModel
import app.cart.ConvertToSquareInfo
import app.install.AnalyticsTracker
import app.install.AttributionReporter
import app.minevo.MineVoHintAction
import com.google.android.material.snackbar.Snackbar
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.minevo.MineVoView
import debuglog.DebugLog
import minevo.MineVoState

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

    /**
     * Shows the square conversion hint while [convertToSquare] holds and [info] names the
     * conversion, else hides it (the cart's squareConversionHint, as both gallery screens observe it).
     */
    fun showConvertImageToSquareCtaMessage(convertToSquare: Boolean, info: ConvertToSquareInfo?) {
        val handler = this
        (handler.mineVoView as MineVoView).apply {
                val logger = DebugLog.tree
                logger.log("can convert to square prints: $convertToSquare , $info")
                val isMineVoHintVisible = convertToSquare
                val convertToSquareInfo = info
                if (isMineVoHintVisible && convertToSquareInfo != null) {
                    // Only binds when the suggestion is hidden, so repeated emissions
                    // while it is showing neither rebind texts nor log the event again.
                    if (state == MineVoState.HIDDEN) {
                        val numberOfProducts = convertToSquareInfo.quantity
                        val newProductName = convertToSquareInfo.newProductShortName
                        // The quantity picks the plural form, and the short product name
                        // is the format argument.
                        titleTextView?.text = resources.getQuantityString(
                            R.plurals.square_conversion_suggestion_title,
                            numberOfProducts,
                            newProductName
                        )
                        descriptionTextView?.text = resources.getQuantityString(
                            R.plurals.square_conversion_suggestion_description,
                            numberOfProducts,
                            newProductName
                        )
                        val confirmAction = {
                            handler.onMineVoConfirmed(this, convertToSquareInfo)
                        }
                        val refuseAction = { handler.onMineVoRefused(this) }
                        logger.log("show suggestion mode")
                        // Set before the views are shown, so a later emission sees
                        // SUGGESTION and skips this block.
                        state = MineVoState.SUGGESTION
                        touchHelper.containerView?.visibility = View.VISIBLE
                        contentLayout?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.confirmTextView).setOnClickListener { confirmAction() }
                        findViewById<TextView>(R.id.refuseTextView).setOnClickListener { refuseAction() }
                        val cartViewModel = handler.cartViewModel
                        // A cart count that has not been set yet is reported as 0.
                        val cartCount = cartViewModel.cartCount.value ?: 0
                        val cartEntries = cartViewModel.cartItemsWithMainProduct()
                        val firstEntry = cartEntries.firstOrNull()
                        // The event is logged only for a non-empty cart. The first entry
                        // supplies the origin and square product ids.
                        if (firstEntry != null) {
                            handler.analytics.logEvent(
                                "ui_gallery_mineVoHintDisplayed",
                                mapOf(
                                    "numberOfItems" to cartCount,
                                    "numberOfSquareItems" to cartEntries.size,
                                    "originProductId" to firstEntry.first,
                                    "squareProductId" to firstEntry.second,
                                )
                            )
                        }
                    }
                } else {
                    // A false flag or missing info hides the suggestion whatever the
                    // current state.
                    hideSuggestion()
                }
            }
    }
}
