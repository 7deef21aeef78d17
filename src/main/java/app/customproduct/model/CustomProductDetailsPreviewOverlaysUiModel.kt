/*
 * Holds one overlay string per orientation, landscape and portrait, for previews.
 */
package app.customproduct.model

data class CustomProductDetailsPreviewOverlaysUiModel(
    val landscape: String,
    val portrait: String
)
