/*
 * Adds one custom item to the cart and then hands it to OrderPreviewCoroutine for image upload and
 * analytics. The item is inserted and its layer images are saved before the busy flag is set and
 * the preview work starts.
 */
package app.cart

import android.graphics.Bitmap
import android.net.Uri
import factory.CartItemFactory
import kotlinx.coroutines.withContext
import app.cart.model.CartItemLayer
import model.CartItemPage
import java.util.UUID

/**
 * Saves a custom item to the cart, then runs [OrderPreviewCoroutine] for it.
 */
class CustomItemSaveCoroutine(
    private val viewModel: CartViewModel,
    private val productId: String,
    private val bitmap: Bitmap?,
    private val uri: Uri?,
    private val layerId: String,
    private val title: String,
    private val description: String,
    private val pages: List<CartItemPage>,
    private val scaleX: Float,
    private val scaleY: Float,
    private val timestamp: Long,
    private val quality: String,
    private val dpToPxFactor: Int,
    private val layers: Map<String, String?>
) {
    suspend operator fun invoke() {
        val product = viewModel.getProduct(productId)
        val quantity = 1
        var resultUri = uri
        if (bitmap != null) {
            // When copyPhotoToCache returns null, the passed uri is used instead.
            resultUri = viewModel.copyPhotoToCache(bitmap, "customItemPreview", "CustomItemPreview") ?: uri
        }
        // The id joins the current epoch milliseconds and a random UUID with an underscore.
        val cartItemId = System.currentTimeMillis().toString() + "_" + UUID.randomUUID()
        val photoPath = viewModel.photoPath
        val layer = CartItemLayer(layerId, cartItemId, title, description, resultUri.toString(), pages)
        val cartItem2 = CartItemFactory.create(
            cartItemId, product, scaleX, scaleY, photoPath, quantity, timestamp, quality, dpToPxFactor, layer
        )
        viewModel.cartSync.insertItem(cartItem2)
        viewModel.saveImages(layerId, layers)
        viewModel.setBusy(1)
        // Suspends until the preview work finishes on backgroundDispatcher; scaleX and scaleY are
        // passed in as its widthCm and heightCm.
        withContext(viewModel.backgroundDispatcher) {
            OrderPreviewCoroutine(
                pages, viewModel, productId, product, quantity, cartItem2, scaleX, dpToPxFactor, scaleY, quality
            )()
        }
    }
}
