package feature

/**
 * The features of one features answer, each with its assigned variant.
 */
data class DomainBatch(
    val features: List<FeatureDomainModel>
)
