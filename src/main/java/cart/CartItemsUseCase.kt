package cart

import android.net.Uri
import app.cart.CartOps
import app.cart.CartViewModel
import app.cart.model.CartItemPageInfoDomainModel

/** Puts what the designer made in the app's cart (CartOps, the cart view model). */
class CartItemsUseCase(val cartOps: CartOps) {

    /** Adds a designed product: its pages with their layers, the texts typed by layer id, a preview. */
    fun addDesign(
        productId: String,
        designId: String,
        productPageId: String,
        designInfoId: String,
        width: Float,
        height: Float,
        dpi: Int,
        preview: Uri?,
        textElements: Map<String, String?>,
        pages: List<CartItemPageInfoDomainModel>,
    ) {
        (cartOps as CartViewModel).addCustomCartItem(
            productId, width, height, designId, productPageId, System.currentTimeMillis(), "designer", designInfoId,
            dpi, null, preview, textElements, pages,
        )
    }
}
