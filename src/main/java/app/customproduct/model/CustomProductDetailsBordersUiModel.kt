/*
 * Holds optional inner and outer border settings; either may be absent.
 */
package app.customproduct.model

data class CustomProductDetailsBordersUiModel(
    val inner: CustomProductDetailsBorderUiModel?,
    val outer: CustomProductDetailsBorderUiModel?
)
