package app.di

import app.cart.model.CartItemLayer
import app.textlayer.ProductSize
import cart.CartItemDomainModel
import cart.QuickDesignState

/**
 * Maps the picked photos to cart items and builds their upload items (app/cart/CartUpdateLambda and
 * app/cart/OrderPreviewCoroutine call it, neither in the build yet); OrderPlacer is handed one and
 * calls none of it. Its companion maps cart items to the cart list's rows.
 */
class CartItemMapper {
    companion object {
        /**
         * A reordered item (origin "reorder") comes with the past order's photo and design, so its
         * product can't be changed from the cart (its row shows no product overflow).
         */
        fun isReadOnly(item: CartItemDomainModel): Boolean = item.origin == "reorder"

        /** A design layer as the custom row's state, at the product's size. */
        fun toLayerModel(layer: CartItemLayer, size: ProductSize): QuickDesignState = QuickDesignState(layer, size)
    }
}
