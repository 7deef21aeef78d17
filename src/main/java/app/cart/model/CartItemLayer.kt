package app.cart.model

/**
 * A layer of a cart item's design page with its position: image, text or asset. The ids are
 * rewritten in place when the item is saved.
 */
sealed class CartItemLayer {
  abstract var itemId: String
  abstract val positionInView: Int

  abstract fun setDesignInfoId(id: String)

  abstract fun setPositionId(id: String)
}
