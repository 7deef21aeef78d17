package app.cart

import com.quarera.core.model.filemodel.FeaturesFileModel
import app.feature.FeatureViewModel
import feature.FeatureDomainModel
import feature.DomainBatch
import feature.FeatureVariantDomainModel
import json.JsonParser
import kotlinx.coroutines.flow.FlowCollector
import progress.Outcome
import progress.ErrorFailure
import progress.Success

/** FeatureViewModel's load of its features, moved here from FeaturesLoadLambda.kt (whose other functions stay out of the build). */
suspend fun FeatureViewModel.loadFeatureModels(
  featuresState: FlowCollector<Outcome<DomainBatch>>,
  isLocalFeature: Boolean,
) {
  val localFeatures = pelreDorTracker.load()
  // Stored features win unless they are missing, empty or failed to load
  if ((localFeatures.unwrap() as? DomainBatch)?.features?.isEmpty() == false && localFeatures !is ErrorFailure) {
    @Suppress("UNCHECKED_CAST")
    featuresState.emit(localFeatures as Outcome<DomainBatch>)
    return
  }
  val defaultFeatures = JsonParser
      .fromJson(
        FeaturesFileModel::class.java,
        context.assets.open("default_ab.json").bufferedReader().use { it.readText() },
      )?.run {
        features.map {
          FeatureDomainModel(
            id = it.id,
            variant = FeatureVariantDomainModel(id = it.variant.id),
          )
        }
      }?.let(::DomainBatch)
  // If parsing the bundled asset yields null, this fails loudly instead of emitting an empty list.
  if (defaultFeatures == null) {
    throw IllegalArgumentException("Required value was null.")
  }
  // Defaults are saved only for local features, so the next load returns them from storage.
  if (isLocalFeature) {
    pelreDorTracker.save(defaultFeatures)
  }
  featuresState.emit(Success(defaultFeatures))
}
