/*
 * Handles every click in the showcase through one listener, and the action number picks what
 * happens: stepping the quantity, cancelling or confirming an add-in-another-size or change-size
 * edit, or expanding and collapsing the content. All state is read from and written back to the
 * shared ShowcaseView. The cancel and confirm paths reach the CartFragment by casting the view's
 * listener. They hide the showcase, then call the cart view model and record analytics.
 */
package app.showcase

import android.view.View
import app.cart.CartViewModel as CartOpsImpl
import callbacks.AnotherSizeListener
import crop.CropMode
import app.extensions.launchSafely
import app.install.EditorOrigin
import listeners.CartProductChangeListener
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.pelredor.ui.showcase.ShowcaseView
import com.quarera.services.order.OrderPlacer

/**
 * action is fixed at construction; values 0 to 6 have their own branches, and any other value runs
 * the change-size confirm branch.
 */
class ShowcaseClickListener(private val showcaseView: ShowcaseView, val action:Int) : View.OnClickListener {
    override fun onClick(view: View) {
        with(showcaseView) {
            when(action) {
                0 -> {
                    // Quantity changes only while a cart item is shown, and the label and checkout
                    // price are refreshed straight after so they match the new count.
                    if (cartItem != null) {
                        quantity++
                        quantityTextView?.text = quantity.toString()
                        updateCheckoutPrice()
                    }
                }
                1 -> {
                    if (cartItem != null) {
                        // Decrement stops at 1: from 2 it goes to 1, and from 1 nothing happens.
                        if (quantity != 1) {
                            quantity--
                            quantityTextView?.text = quantity.toString()
                            updateCheckoutPrice()
                        }
                    }
                }
                2 -> {
                    // Cancelling add-in-another-size only hides the view and records a cancel
                    // event. requireNotNull throws if the cart item or its id is missing.
                    addProductInAnotherSizeListener?.let { l ->
                        val itemId = requireNotNull(cartItem?.itemId)
                        ((l as AnotherSizeListener).fragment as CartFragment).apply {
                            requiredBinding.showcaseView.hideIfVisible()
                            analytics.trackEditorCancelTapped(EditorOrigin.ADD_ANOTHER_SIZE, itemId, (orderPlacer.value as OrderPlacer).orderId)
                        }
                    }
                }
                3 -> {
                    val selectedProductId = selectedProductId
                    if (selectedProductId != null) {
                        // The cart item's cropInfo is reused as the starting transformation only
                        // while the same product is still selected; for any other product it is
                        // null.
                        val initialTransformation =
                            if (selectedProductId == cartItem?.productId) {
                                requireNotNull(cartItem?.cropInfo)
                            } else {
                                null
                            }

                        addProductInAnotherSizeListener?.let { l ->
                            val item = cartItem
                            val itemId = requireNotNull(item?.itemId)
                            val productId = requireNotNull(showcaseView.selectedProductId)
                            val cartProductId = requireNotNull(item?.productId)
                            val itemQuantity = quantity
                            val photoId = requireNotNull(item?.imageUriString)
                            val cropX = requireNotNull(item?.imageWidth)
                            val cropY = requireNotNull(cartItem?.imageHeight)
                            // Each saved copy gets its own, decreasing offset
                            val rotation = requireNotNull(cartItem?.addedTimestampInMilliseconds) + --animationDuration
                            val cropMode = requireNotNull(cartItem?.cropMode)
                            val fragment = (l as AnotherSizeListener).fragment as CartFragment

                            // Crop defaults to FILL. FIT survives only when the cart item used FIT
                            // and hasGroupWithProduct finds the chosen product; for example, a FIT
                            // item whose product is not found becomes FILL.
                            val crop = run {
                                var crop = CropMode.FILL
                                if (fragment.hasGroupWithProduct(productId)) {
                                    crop = if (cropMode == CropMode.FIT) CropMode.FIT else CropMode.FILL
                                }
                                crop
                            }

                            fragment.apply {
                                requiredBinding.showcaseView.hideIfVisible()
                                // Only the add call runs inside launchSafely, with the fragment as
                                // first argument, after the showcase is hidden; the analytics call
                                // below is made directly.
                                launchSafely(this) {
                                    (cartViewModel() as CartOpsImpl).addItem(productId, itemQuantity, photoId, cropX, cropY, rotation, "cartItem", crop, initialTransformation, false)
                                }
                                analytics.trackEditorValidateTapped(itemId, productId, cartProductId, (orderPlacer.value as OrderPlacer).orderId, EditorOrigin.ADD_ANOTHER_SIZE)
                            }
                        }
                    }
                }
                4 -> {
                    val mediaViewPager = imagePreview
                    // The receiver is a nullable Boolean that is null when contentLayout is
                    // missing, so only an existing, not visible layout expands; a missing one
                    // takes the collapse path.
                    with (contentLayout?.let { it.visibility == View.VISIBLE }) {
                        if (this == false) {
                            expand()
                            if (mode == ProductAnalyticsEvent.CONTINUE_SHOPPING) {
                                // All image views are hidden, then one per image is shown from
                                // index 0; with 5 views and 3 images, views 0 to 2 end visible.
                                // This needs at least as many views as images.
                                mediaViewPager?.let {
                                    it.shapeableImageViews.forEach { imageView -> imageView.visibility = View.GONE }
                                    it.images.forEachIndexed { index, _ ->
                                        it.shapeableImageViews[index].visibility = View.VISIBLE
                                    }
                                }
                            }
                        } else {
                            collapse()
                            if (mode == ProductAnalyticsEvent.CONTINUE_SHOPPING) {
                            }
                        }
                    }
                }
                5 -> {
                    collapse()
                }
                6 -> {
                    productChangeListener?.let { l ->
                        val itemId = requireNotNull(cartItem?.itemId)
                        ((l as CartProductChangeListener).fragment as CartFragment).apply {
                            requiredBinding.showcaseView.hideIfVisible()
                            analytics.trackEditorCancelTapped(EditorOrigin.CHANGE_SIZE, itemId, (orderPlacer.value as OrderPlacer).orderId)
                        }
                    }
                }
                else -> {
                    // Confirming a change-size edit updates the existing cart item in place with
                    // the selected product, quantity and crop instead of adding one; nothing
                    // happens without a selected product.
                    val selectedProductId = selectedProductId
                    if (selectedProductId != null) {
                        productChangeListener?.let { l ->
                            val item = cartItem
                            val itemId = requireNotNull(item?.itemId)
                            val cartProductId = requireNotNull(item?.productId)
                            val itemQuantity = quantity
                            // The value is only checked, not used: the branch throws if the cart
                            // item has no image uri.
                            requireNotNull(item?.imageUriString)
                            val cropMode = requireNotNull(item?.cropMode)
                            val fragment = (l as CartProductChangeListener).fragment as CartFragment

                            val crop = run {
                                var crop = CropMode.FILL
                                if (fragment.hasGroupWithProduct(selectedProductId)) {
                                    crop = if (cropMode == CropMode.FIT) CropMode.FIT else CropMode.FILL
                                }
                                crop
                            }

                            // Same order as the add path, but updateItem is called directly rather
                            // than through launchSafely.
                            fragment.apply {
                                requiredBinding.showcaseView.hideIfVisible()
                                (cartViewModel() as CartOpsImpl).updateItem(itemId, selectedProductId, itemQuantity, "cartItem", crop)
                                analytics.trackEditorValidateTapped(itemId, selectedProductId, cartProductId, (orderPlacer.value as OrderPlacer).orderId, EditorOrigin.CHANGE_SIZE)
                            }
                        }
                    }
                }
            }
        }
    }
}
