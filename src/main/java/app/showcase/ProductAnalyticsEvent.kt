package app.showcase

/**
 * What the cart's showcase (ShowcaseView) is showing, also read from its `sv_show_case_mode`
 * attribute by position: nothing, the products to continue shopping with, a product to change an
 * item to, or another size to add an item in.
 */
enum class ProductAnalyticsEvent {
    DEFAULT,
    CONTINUE_SHOPPING,
    PRODUCT_CHANGE_PRODUCT,
    PRODUCT_ADD_IN_ANOTHER_SIZE,
}
