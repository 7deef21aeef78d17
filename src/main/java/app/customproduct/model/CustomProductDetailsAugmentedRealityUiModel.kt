/*
 * Carries an augmented reality on/off flag plus an optional page model.
 */
package app.customproduct.model

data class CustomProductDetailsAugmentedRealityUiModel(
    val enabled: Boolean,
    val model: ProductPageModelUiModel?
)
