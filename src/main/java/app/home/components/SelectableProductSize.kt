/*
 * Describes one size option with its price, a currency that defaults to a dollar sign, and
 * nullable tier data.
 */
package app.home.components

data class SelectableProductSize(
    val id: String,
    val size: String,
    val price: String,
    val currency: String = "\$",
    val hasRaldaVoTiers: Boolean,
    val raldaVoTiers: RaldaVoTiers?
)
