/*
 * Pairs a product id with a variant id; as a plain class, equals compares references.
 */
package app.cart3

class ProductVariantKey(
    val id: String,
    val variantId: String,
)
