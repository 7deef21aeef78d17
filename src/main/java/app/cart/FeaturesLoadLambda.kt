package app.cart

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import assets.AssetReader
import cartmodel.CartItemDomainModel
import cartsync.FeatureFetcher
import com.quarera.core.model.filemodel.FeaturesFileModel
import e0.h_2
import e0.j_2
import e0.l_2
import e0.m
import e0.n
import app.feature.FeatureViewModel
import feature.FeatureDomainModel
import featuremodel.FeatureDomainModelList
import feature.FeatureVariantDomainModel
import app.prefetch.PrefetchSource
import cache.LocalCacheDataSource
import json.FeatureFileModelHolder
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState
import productscreen.ProductScreen
import progress.ProgressCallback
import result.DataResult
import result.Failure
import progress.Success
import selection.domain.SelectedItemDomainModel
import y.u1_2
import y.y_2

/**
 * Items are always saved first. The rest depends on whether the cart was restored.
 */
suspend fun CartViewModel.loadCartItems(
  cartItems: List<CartItemDomainModel>,
  restored: Boolean,
  items: List<SelectedItemDomainModel>,
) {
  (cartDao as FeatureFetcher).saveItems(cartItems)
  // Fresh cart: only the images for the selected ids are loaded, and the cart state is not reset.
  if (!restored) {
    (cartItemStore as LocalCacheDataSource).loadImages(
      items.map(SelectedItemDomainModel::id),
    )
    return
  }
  withContext(ioDispatcher) {
    // Restored cart: the state is reset on the IO dispatcher instead of loading images.
    resetCartState()
  }
}

suspend fun Animatable<Float, AnimationVector1D>.animateEnabled(
  enabled: Boolean,
  animationSpec: u1_2,
  onFinished: () -> Unit,
) {
  animateTo(
    targetValue = if (enabled) 1f else 0f,
    animationSpec = animationSpec,
  )
  // This runs only if animateTo finishes normally. A cancelled animation throws, so onFinished is
  // skipped.
  onFinished()
}

suspend fun FeatureViewModel.loadFeatureModels(
  featuresState: FlowCollector<DataResult<FeatureDomainModelList>>,
  isLocalFeature: Boolean,
) {
  val localFeatures = (getLocalFeatureModelUseCase as PrefetchSource).load()
  // Stored features win unless they are missing, empty or failed to load
  if (localFeatures.unwrap()?.features?.isEmpty() != true && localFeatures !is Failure) {
    featuresState.emit(localFeatures)
    return
  }
  val defaultFeatures = FeatureFileModelHolder
      .parse(
        FeaturesFileModel::class.java,
        AssetReader.readAsset(
          context, "default_ab.json",
        ),
      )?.run {
        features.map {
          FeatureDomainModel(
            identifier = it.id,
            variant = FeatureVariantDomainModel(identifier = it.variant.id),
          )
        }
      }?.let(::FeatureDomainModelList)
  // If parsing the bundled asset yields null, this fails loudly instead of emitting an empty list.
  if (defaultFeatures == null) {
    throw IllegalArgumentException("Required value was null.")
  }
  // Defaults are saved only for local features, so the next load returns them from storage.
  if (isLocalFeature) {
    (getLocalFeatureModelUseCase as PrefetchSource).save(defaultFeatures)
  }
  featuresState.emit(Success(defaultFeatures))
}

suspend fun ProductScreen.showProgress(
  resetFirst: Boolean,
  animationSpec: y_2,
  onComplete: ProgressCallback,
) {
  try {
    if (resetFirst) {
      // Restarts from 0 rather than continuing from the current value.
      progressAnimator.snapTo(0f)
    }
    // The block runs on every animation frame, so onComplete can fire many times.
    progressAnimator.animateTo(
      targetValue = 1f,
      animationSpec = animationSpec,
      block = {
        onComplete(true)
      },
    )
  } finally {
    // Runs even when the animation is cancelled or throws.
    hideProgress(false)
  }
}

suspend fun hideProductsCompose(
  composition: MutableState<m?>,
  pagingSource: j_2?,
  shouldNotify: Boolean,
) {
  // Does nothing when no value is held.
  val reload = composition.value ?: return
  val event: h_2 = if (shouldNotify) {
    n(reload)
  } else {
    l_2(reload)
  }
  pagingSource?.a(event)
  // Cleared after dispatch, so a repeated call sends no second event.
  composition.value = null
}
