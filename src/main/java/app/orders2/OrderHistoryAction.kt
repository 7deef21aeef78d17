package app.orders2

/**
 * What the order history asks of its host screen (the empty states' buttons).
 */
sealed class OrderHistoryAction {
    /** No order and an empty cart: go and pick photos. */
    object SelectPhotos : OrderHistoryAction()

    /** No order but a cart with items: show the cart. */
    object ShowCart : OrderHistoryAction()

    /** An order's row was tapped: show that order's details. */
    data class ShowOrder(val orderId: String) : OrderHistoryAction()
}
