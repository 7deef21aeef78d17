/*
 * Wraps the image URL used for a type button's icon.
 */
package app.customproduct.model

data class CustomProductDetailsTypeButtonIconUiModel(
    val imageUrl: String
)
