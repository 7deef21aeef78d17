@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.theme

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.theme.SpacingTokens.spacingKey as LocalSpacing

/** The space that closes a card's content above its fine print. */
@Composable
fun ThemeFooter() {
    Spacer(Modifier.height(Dp(LocalSpacing.current.spacing2)))
}
