@file:OptIn(ExperimentalSharedTransitionApi::class)

package transitions

import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

/**
 * The shared-bounds transition between a home product card and the product's detail view: the
 * contents cross-fade while the bounds move over the same duration.
 */
private const val SHARED_TRANSITION_MILLIS = 400

val sharedEnterTransition: EnterTransition = fadeIn(tween(SHARED_TRANSITION_MILLIS))

val sharedExitTransition: ExitTransition = fadeOut(tween(SHARED_TRANSITION_MILLIS))

val sharedBoundsTransform = BoundsTransform { _, _ ->
    tween(durationMillis = SHARED_TRANSITION_MILLIS, easing = FastOutSlowInEasing)
}
