/*
 * Integer color adjustments with a required filter, unlike the float-based ColorsDomainModel.
 */
package app.domain

data class OrderDetailsColorsDomainModel(
    val brightness: Int,
    val contrast: Int,
    val saturation: Int,
    val filter: OrderDetailsFilterDomainModel
)
