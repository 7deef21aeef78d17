package app.analytics2

/**
 * The screens sent to Renberix as Screen Enter events: [value] is the screen name the app reports
 * (NavigationListener's tab and catalog destinations), [eventName] the Name property sent.
 */
enum class ScreenType(val value: String, val eventName: String) {
    PHOTO_GALLERY("PhotoGallery", "PhotoGallery"),
    ORDER_HISTORY("OrderHistory", "OrderHistory"),
    CATALOG("Catalog", "Catalog"),
    CART("Cart", "Cart"),
    PRODUCT_CATEGORY("ProductCategory", "ProductCategory"),
    PRODUCT_PAGE("product_page", "product_page"),
    PRINT_DESIGNER("PrintDesigner", "PrintDesigner"),
    PRODUCT_CATEGORIES_DIRECTORY("ProductCategoriesDirectory", "ProductCategoriesDirectory"),
}
