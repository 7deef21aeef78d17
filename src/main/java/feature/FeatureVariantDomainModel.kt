/*
 * Identifies a feature variant by its id alone.
 */
package feature

data class FeatureVariantDomainModel(
    val id: String
)
