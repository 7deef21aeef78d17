package app.ui.click

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier

/** Taps closer together than this are dropped, so a double tap opens one screen. */
const val THROTTLE_MILLIS = 500L

/** [onClick], run at most once per [THROTTLE_MILLIS]. */
@Composable
fun rememberThrottledClick(onClick: () -> Unit): () -> Unit {
    val action = rememberUpdatedState(onClick)
    return remember {
        var last = 0L
        {
            val now = System.currentTimeMillis()
            if (now - last >= THROTTLE_MILLIS) {
                last = now
                action.value()
            }
        }
    }
}

/** Clickable with an already throttled action (see [rememberThrottledClick]). */
fun Modifier.throttledClickable(onClick: () -> Unit): Modifier = clickable(onClick = onClick)
