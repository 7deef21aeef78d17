package cart

import app.cart.model.CartItemLayer
import app.textlayer.ProductSize

/**
 * One layer of a custom design item's first page, at the product's size; a custom cart row keeps
 * the list of them (CartCustomItemUiModel.states, in the layers' view order).
 */
data class QuickDesignState(val layer: CartItemLayer, val productSize: ProductSize)
