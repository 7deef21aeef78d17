package app.showcase

/**
 * What the cart's change-product panel (ShowCaseChangeCustomProductView) offers for an item; read
 * from the view's attribute by position. CartFragment.showChangeProductView attaches the matching
 * action: none, change the product and its size, or add the item again in another size.
 */
enum class ProductChangeType {
    NONE,
    CHANGE_PRODUCT_AND_SIZE,
    ADD_IN_ANOTHER_SIZE,
}
