/*
 * Provides suspend helpers for finishing a cart load and for UI state. loadCartItems saves the
 * items and then either preloads their images or, for a restored cart, resets the cart state on
 * ioDispatcher. The other helpers run Animatable animations toward 1f or 0f, and clear a
 * composition value after passing an event to the paging source.
 */
package app.cart

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import cartmodel.CartItemDomainModel
import cartsync.FeatureFetcher
import e0.h_2
import e0.j_2
import e0.l_2
import e0.m
import e0.n
import cache.LocalCacheDataSource
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState
import productscreen.ProductScreen
import progress.ProgressCallback
import selection.domain.SelectedItemDomainModel
import y.u1_2
import y.y_2

suspend fun CartViewModel.loadCartItems(
  cartItems: List<CartItemDomainModel>,
  restored: Boolean,
  items: List<SelectedItemDomainModel>,
) {
  (cartDao as FeatureFetcher).saveItems(cartItems)
  // A cart that was not restored preloads images by id and returns early, so only restored carts
  // are reset.
  if (!restored) {
    (cartItemStore as LocalCacheDataSource).loadImages(
      items.map(SelectedItemDomainModel::id),
    )
    return
  }
  withContext(ioDispatcher) {
    resetCartState()
  }
}

suspend fun Animatable<Float, AnimationVector1D>.animateEnabled(
  enabled: Boolean,
  animationSpec: u1_2,
  onFinished: () -> Unit,
) {
  // Enabled animates to 1f and disabled to 0f. onFinished runs only after animateTo returns.
  animateTo(
    targetValue = if (enabled) 1f else 0f,
    animationSpec = animationSpec,
  )
  onFinished()
}

suspend fun ProductScreen.showProgress(
  resetFirst: Boolean,
  animationSpec: y_2,
  onComplete: ProgressCallback,
) {
  try {
    if (resetFirst) {
      progressAnimator.snapTo(0f)
    }
    // The block runs on every animation frame, so onComplete(true) can be called many times.
    progressAnimator.animateTo(
      targetValue = 1f,
      animationSpec = animationSpec,
      block = {
        onComplete(true)
      },
    )
  } finally {
    // The finally block hides the progress even when the animation is cancelled or throws.
    hideProgress(false)
  }
}

suspend fun hideProductsCompose(
  composition: MutableState<m?>,
  pagingSource: j_2?,
  shouldNotify: Boolean,
) {
  // This does nothing when no value is set.
  val reload = composition.value ?: return
  val event: h_2 = if (shouldNotify) {
    n(reload)
  } else {
    l_2(reload)
  }
  pagingSource?.a(event)
  // Clearing the value after sending the event makes a repeat call return early.
  composition.value = null
}
