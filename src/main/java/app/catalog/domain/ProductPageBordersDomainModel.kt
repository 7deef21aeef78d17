/*
 * Holds optional inner and outer borders; either may be null on its own.
 */
package app.catalog.domain

data class ProductPageBordersDomainModel(
    val inner: ProductPageBorderDomainModel?,
    val outer: ProductPageBorderDomainModel?
)
