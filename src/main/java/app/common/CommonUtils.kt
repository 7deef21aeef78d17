package app.common

import cart.CartItemDomainModel

object CommonUtils {

    /** A cart item whose photo is square, so that a square print would take it whole. */
    fun isSquareCandidate(item: CartItemDomainModel): Boolean =
        item.imageWidth > 0 && item.imageWidth == item.imageHeight
}
