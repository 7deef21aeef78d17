/*
 * Float brightness, contrast and saturation, with an optional FilterId naming the filter.
 */
package app.domain

data class OrderItemColorsDomainModel(
    val brightness: Float,
    val contrast: Float,
    val saturation: Float,
    val filter: FilterId?
)
