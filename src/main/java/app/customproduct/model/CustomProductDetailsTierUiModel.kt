/*
 * Describes one pricing tier: a unit price from a starting quantity to an optional end.
 */
package app.customproduct.model

data class CustomProductDetailsTierUiModel(
    val from: Int,
    val to: Int?,
    val unitPrice: Float
)
