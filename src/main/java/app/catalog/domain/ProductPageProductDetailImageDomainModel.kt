/*
 * Holds a product detail image URL with its integer position.
 */
package app.catalog.domain

data class ProductPageProductDetailImageDomainModel(
    val url: String,
    val position: Int
)
