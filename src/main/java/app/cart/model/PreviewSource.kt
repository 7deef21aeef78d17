package app.cart.model

/**
 * Where a cart item's preview comes from: a bitmap still to upload, or a uri already stored.
 */
sealed class PreviewSource
