/*
 * Pairs a PaymentFlow value with the feature and variant ids loaded for it.
 */
package app.feature

data class Feature(
    val type: PaymentFlow, val featureId: String, val variantId: String
)
