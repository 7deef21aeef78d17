/*
 * Rebuilds a stored cart item for a product: it resolves a preview URI, reloads the item by file
 * name, rewrites its design and product fields, then replaces the stored row and records design
 * entries. All work goes through the owning CartViewModel, whose DAO, upload, persistence and IO
 * dispatcher it uses, so invoke must run inside a coroutine. The final cart update is handed to
 * the owner's IO dispatcher after the database writes.
 */
package app.cart

import app.cart.model.CartItemPageInfoDomainModel
import app.cart.model.PreviewImage
import app.cart.model.PreviewSource
import app.cart.model.PreviewUri
import app.crop2.CropInfo
import kotlinx.coroutines.withContext
import logger.Logger2
import pricing.PriceCalculator
import app.common.CommonUtils

internal class AddToCartCoroutine(private val owner: CartViewModel, private val productId: String, private val previewSource: PreviewSource, private val fileName: String, private val options: List<CartItemPageInfoDomainModel>?, private val quantity: Int?, private val variant: String, private val attributes: Map<String, String>) {
    suspend operator fun invoke() {
        val product = owner.getProduct(productId)
        // A bitmap preview goes through uploadBitmap and its result becomes the preview URI; a
        // preview that is already a URI is used as it stands.
        val previewUri = when (previewSource) {
            is PreviewImage -> {
                val bitmap = previewSource.preview
                owner.uploadBitmap(bitmap, "customItemPreview", "CustomItemPreview")
            }
            is PreviewUri -> previewSource.uri
        }
        val unwrapped = owner.loadCartItem(fileName).unwrap()
        val cartItemToUpdate = unwrapped

        if (cartItemToUpdate == null)
        {
            Logger2.v("cartItemToUpdate is null", true)
        }
        // A missing item is logged first, then requireNotNull throws IllegalArgumentException and
        // ends the whole update before anything is written.
        val cartItem = requireNotNull(cartItemToUpdate)

        val designToLoad = cartItem.design
        // Explicit options take precedence over the design's stored pages; with neither, the
        // design is saved with no pages.
        val pages: List<CartItemPageInfoDomainModel> = options ?: designToLoad?.pages ?: emptyList()
        val quantity: Int = quantity
            ?: cartItem.quantity
        // These three values are written back unchanged into the saved item.
        val pageSelection = cartItem.width
        val selectedVariant = cartItem.height
        val sideBySideEnabled = cartItem.addedAt
        val design = requireNotNull(designToLoad)
        // updateDesignId is called on each element before the page copy, so the saved elements
        // carry this design's id.
        val pageOptions = pages.map { page ->
            val elements = page.elements.map { element ->
                element.updateDesignId(design.id)
                element
            }
            page.copy(elements = elements)
        }
        val designToSave =
            design.copy(cartItemId = fileName, previewUri = previewUri.toString(), pages = pageOptions)
        val selectedProduct = product
        val specs = selectedProduct.specs
        val border = specs.borders
        // Missing border specs set every border bound to 0.0; crops reset to a zeroed CropInfo,
        // and the price is recomputed for the resolved quantity.
        val itemToSave =
            cartItem.copy(design = designToSave, productId = selectedProduct.id, width = pageSelection, height = selectedVariant,
                outerMinStart = border?.outerBorder?.minStart ?: 0.0, outerMinEnd = border?.outerBorder?.minEnd ?: 0.0,
                outerMaxStart = border?.outerBorder?.maxStart ?: 0.0, outerMaxEnd = border?.outerBorder?.maxEnd ?: 0.0,
                innerMinStart = border?.innerBorder?.minStart ?: 0.0, innerMinEnd = border?.innerBorder?.minEnd ?: 0.0,
                innerMaxStart = border?.innerBorder?.maxStart ?: 0.0, innerMaxEnd = border?.innerBorder?.maxEnd ?: 0.0,
                productName = selectedProduct.label.name,
                crops = CommonUtils.toCropList(CropInfo(0f, 0f, 0f, 0f)), originalCrop = null, isCropped = false,
                price = PriceCalculator.productPrice(selectedProduct, quantity), quantity = quantity, addedAt = sideBySideEnabled,
                bleedSize = specs.bleedSize, metadata = cartItem.metadata, variant = variant)

        // The old row is deleted before the rebuilt item is inserted under the same file name.
        owner.cartDao.deleteItem(fileName)
        owner.cartDao.insertItem(itemToSave)
        // Without explicit attributes, the item's own image layers are stored for the design
        if (attributes.isEmpty())
        {
            val savedDesign = requireNotNull(itemToSave.design)
            owner.persistDesignEntries(savedDesign.id, cartItem.imageLayers().associate { it.uri to it.layerId })
        }
        else {
            val savedDesign = requireNotNull(itemToSave.design)
            owner.persistDesignEntries(savedDesign.id, attributes)
        }

        withContext(owner.ioDispatcher) {
            owner.applyCartItemUpdate(pages, productId, product, quantity, itemToSave, cartItem, variant)
        }
    }
}
