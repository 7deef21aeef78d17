/*
 * Pairs a simulation image URL with an integer position.
 */
package app.customproduct.model

data class CustomProductDetailsTypeSimulationsUiModel(
    val position: Int,
    val imageUrl: String
)
