package app.di

/**
 * Maps the picked photos to cart items and builds their upload items (app/cart/CartUpdateLambda and
 * app/cart/OrderPreviewCoroutine call it, neither in the build yet); OrderPlacer is handed one and
 * calls none of it.
 */
class CartItemMapper
