/*
 * Pairs a feature id with its selected variant.
 */
package feature

data class FeatureDomainModel(
    val id: String,
    val variant: FeatureVariantDomainModel
)
