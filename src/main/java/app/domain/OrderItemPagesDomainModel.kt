/*
 * A named page that holds its layers as a non-null list, which may be empty.
 */
package app.domain

data class OrderItemPagesDomainModel(
    val name: String,
    val layers: List<OrderItemLayersDomainModel>
)
