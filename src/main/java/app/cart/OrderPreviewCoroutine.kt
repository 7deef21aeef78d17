/*
 * Turns the image layers of a new cart item's pages into upload requests, starts the upload, then
 * prices the item and sends two analytics events. The pages are flattened into one list and
 * narrowed to image layers whose position has a non-empty itemId, a designInfoId and layers. Each
 * remaining layer is sized in pixels from the item's dimensions. The upload starts before the
 * quantity is counted and the cart item is refreshed.
 */
package app.cart

import com.quarera.core.model.product.ProductDomainModel
import app.di.CartItemMapper
import app.cart.model.CartItem2
import model.CartItemImageLayer
import model.CartItemPage
import pricing.PriceCalculator
import upload.ImageUploadItemInfo

/**
 * Uploads the images of a newly added item and tracks the addition.
 */
class OrderPreviewCoroutine(
    private val pages: List<CartItemPage>,
    private val viewModel: CartViewModel,
    private val productId: String,
    private val product: ProductDomainModel,
    private val quantity: Int,
    private val cartItem: CartItem2,
    private val widthCm: Float,
    private val dpToPxFactor: Int,
    private val heightCm: Float,
    private val quality: String
) {
    suspend operator fun invoke() {
        // Build upload items from the image layers of the pages
        val allLayers = ArrayList<Any>()
        var i = 0
        while (i < pages.size) {
            allLayers.addAll(pages[i].layers)
            i++
        }

        val validLayers = ArrayList<Any>()
        var j = 0
        while (j < allLayers.size) {
            val obj = allLayers[j]
            if (obj is CartItemImageLayer) {
                validLayers.add(obj)
            }
            j++
        }

        val filteredLayers = ArrayList<Any>()
        var k = 0
        while (k < validLayers.size) {
            val obj = validLayers[k]
            val pos = (obj as CartItemImageLayer).position
            val itemId = pos.itemId
            if (itemId != null && itemId.isNotEmpty()
                && pos.designInfoId != null
                && pos.layers != null
            ) {
                filteredLayers.add(obj)
            }
            k++
        }

        val uploadItemList = ArrayList<ImageUploadItemInfo>()
        var l = 0
        while (l < filteredLayers.size) {
            val obj = filteredLayers[l]
            val layer = obj as CartItemImageLayer
            // The size is truncated to Int, and the request asks for double that size. For
            // example, widthCm 10, dpToPxFactor 30 and widthRatio 0.5 give 150 px, so 300 is
            // requested.
            val widthPx = (widthCm * dpToPxFactor * layer.frame.widthRatio).toInt()
            val heightPx = (heightCm * dpToPxFactor * layer.frame.heightRatio).toInt()
            val layerId = layer.position.itemId
            var uploadItem: ImageUploadItemInfo? = null
            if (layerId != null && layerId.isNotEmpty()) {
                uploadItem = CartItemMapper.buildUploadItem(
                    viewModel.cartItemMapper, product, layerId, widthPx * 2, heightPx * 2, quality,
                    cartItem.printFormat, 32
                )
            }
            if (uploadItem != null) {
                uploadItemList.add(uploadItem)
            }
            l++
        }
        val uploadItems = uploadItemList.toTypedArray()
        // Called even when no layer qualified, in which case it gets no arguments.
        viewModel.uploadBitmap(*uploadItems)

        val currentQty = viewModel.countQuantity(productId, null)
        // The price uses the quantity after this addition: with 3 already in the cart and 1 added,
        // this is the unit price for 4.
        val totalQty = currentQty + quantity
        val unitPrice = PriceCalculator.getPrice(product, totalQty)
        viewModel.refreshCartItem(cartItem)

        viewModel.analytics.trackEditorValidateTapped(
            viewModel.analyticsSource, productId, product.type.label, unitPrice, quantity
        )
        // requireNotNull throws IllegalArgumentException when no orderId is stored. The upload,
        // refresh and validate event have already run by then, so only the add-item event is
        // skipped.
        val orderId = requireNotNull(viewModel.stateStore.get("orderId", null, String::class)) as String
        // The quantity map is keyed by product.id rather than by the productId argument.
        viewModel.analytics.trackCartAddItem(
            orderId,
            productId,
            quantity,
            mapOf(product.id to quantity)
        )
        return
    }
}
