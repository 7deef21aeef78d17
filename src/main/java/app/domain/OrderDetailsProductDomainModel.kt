/*
 * Pairs a product id with a single set of its labels.
 */
package app.domain

data class OrderDetailsProductDomainModel(
    val id: String,
    val labels: OrderDetailsLabelDomainModel
)
