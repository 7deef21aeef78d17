package app.ui.interaction

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** Clickable without the ripple indication. */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}

/** A click callback kept across recompositions that always calls the latest [onClick]. */
@Composable
fun rememberOnClick(onClick: () -> Unit): () -> Unit {
    val latest = rememberUpdatedState(onClick)
    return remember { { latest.value() } }
}
