package cart

import app.cart.model.CartItemPageInfoDomainModel

/**
 * Domain model for design details in [CartItemDomainModel].
 */
data class CartItemDesignInfoDomainModel(
    val id: String,
    val cartItemId: String,
    val designId: String,
    val productPageId: String,
    val previewUri: String,
    val pages: List<CartItemPageInfoDomainModel>,
)
