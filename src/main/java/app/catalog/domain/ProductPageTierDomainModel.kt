/*
 * A price tier: a unit price from a lower bound up to an upper bound that may be null.
 */
package app.catalog.domain

data class ProductPageTierDomainModel(
    val from: Int,
    val to: Int?,
    val unitPrice: Float
    )
