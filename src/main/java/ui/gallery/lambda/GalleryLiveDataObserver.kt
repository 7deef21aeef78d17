package ui.gallery.lambda

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.cart.ConvertToSquareInfo
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.gallery.TabGalleryFragment
import com.quarera.pelredor.ui.minevo.MineVoView
import debuglog.DebugLog
import minevo.MineVoState

/**
 * Observers for @see com.quarera.pelredor.ui.gallery.TabGalleryFragment
 */
class GalleryLiveDataObserver(
    @JvmField val fragment: TabGalleryFragment,
    @JvmField val mode: Int
) : Observer<Any> {


    /**
     * The runtime type of value depends on mode. Banner mode expects an Int drawable resource, and
     * the other mode expects a Pair of (Boolean, ConvertToSquareInfo?). Any other type throws on
     * the cast.
     */
    override fun onChanged(value: Any) {
        when (mode) {
            MODE_SUMMARY_BANNER_OBSERVER -> {
                val imageResId = value as Int
                fragment.binding.materialToolbar.bannerImageView.setImageResource(imageResId)
            }
            else -> {
                // Any mode other than MODE_SUMMARY_BANNER_OBSERVER is treated as the
                // square-conversion hint.
                val pair = value as Pair<*, *>
                val handler = fragment.mineVoHandler
                (handler.mineVoView as MineVoView).apply {
                        val logger = DebugLog.tree
                        logger.log("can convert to square prints: ${pair.first} , ${pair.second}")
                        val isMineVoHintVisible = pair.first as Boolean
                        val convertToSquareInfo = pair.second as ConvertToSquareInfo?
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
    }

    companion object {
        const val MODE_SUMMARY_BANNER_OBSERVER = 0
        const val MODE_OBSERVE_SQUARE_CONVERSION_HINT_VISIBILITY = 1
    }
}
