/*
 * Uploads a feature batch through FeaturesApi and converts the reply back to domain models. upload
 * turns the DomainBatch into a FeaturesDto with private extension mappers, posts it, and maps only
 * the success body back. Every mapper copies IDs alone, feature by feature with each nested
 * variant.
 */
package features

import com.quarera.services.remoteDatasource.features.FeatureDto
import com.quarera.services.remoteDatasource.features.FeatureVariantDto
import com.quarera.services.remoteDatasource.features.FeaturesDto
import results.mapResult
import feature.DomainBatch
import feature.FeatureDomainModel
import feature.FeatureVariantDomainModel

class FeaturesUploader(
    private val api: FeaturesApi,
) {
    /**
     * The success lambda rebuilds a DomainBatch from the reply; the failure lambda returns the
     * error value untouched, typed as Any.
     */
    suspend fun upload(batch: DomainBatch) =
        api
            .postFeatures(batch.toDto())
            .mapResult(
                { dtoSuccess ->
                    dtoSuccess.toDomainModel()
                },
                { dtoFailure: Any ->
                    dtoFailure
                },
            )

    private fun FeatureVariantDto.toDomainModel(): FeatureVariantDomainModel = FeatureVariantDomainModel(id = id,)

    private fun FeatureDto.toDomainModel(): FeatureDomainModel = FeatureDomainModel(id = id, variant = variant.toDomainModel(),)

    private fun FeaturesDto.toDomainModel(): DomainBatch = DomainBatch(features = features.map { it.toDomainModel() },)

    private fun DomainBatch.toDto(): FeaturesDto = FeaturesDto(features.map { it.toDto() },)

    private fun FeatureDomainModel.toDto(): FeatureDto = FeatureDto(id = id, variant = variant.toDto(),)

    private fun FeatureVariantDomainModel.toDto(): FeatureVariantDto = FeatureVariantDto(id = id,)
}
