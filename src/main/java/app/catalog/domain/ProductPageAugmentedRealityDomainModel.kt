/*
 * Tells whether augmented reality is enabled, with an optional model that may be null.
 */
package app.catalog.domain

data class ProductPageAugmentedRealityDomainModel (
    val enabled: Boolean,
    val model: ProductPageModelDomainModel?
    )
