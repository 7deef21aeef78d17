/*
 * Draws a caller-supplied icon as a button: a centered Box enlarged to the minimum interactive
 * touch size, clickable with an unbounded ripple and the Button role for accessibility. When
 * enabled is false, clicks stop and the icon is composed under the disabled content alpha, so it
 * dims without having to read the state itself.
 */
@file:JvmName("IconButtons")

package app.core

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * Radius of the press ripple, which may spread past the Box because the ripple is unbounded.
 */
val iconSize = 24.dp

@Composable
fun ClickableIcon(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: @Composable () -> Unit
) {
    Box(
        modifier = modifier
            .minimumInteractiveComponentSize()
            .clickable(
                interactionSource = null,
                indication = ripple(bounded = false, radius = iconSize),
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // Disabled icons are drawn with the disabled content alpha.
        val contentAlpha = if (enabled) LocalContentAlpha.current else ContentAlpha.disabled
        CompositionLocalProvider(LocalContentAlpha provides contentAlpha, content = icon)
    }
}
