/*
 * Builds a lazy-list section header from a string resource. StickyHeaderContent returns a
 * composable lambda instead of drawing anything itself, so callers invoke it with a LazyItemScope
 * and an Int, as OrderHistoryList does with this and 0. The lambda never reads that Int. The
 * header is a full-width column with an opaque background, so rows scrolling beneath it stay
 * hidden while it is pinned.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.orders2

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import app.theme.AppTypography.appShapes as LocalTypography
import app.theme.ColorTokens.colorsKey as LocalBackgroundColors
import app.theme.SpacingTokens.spacingKey as LocalSpacing

public fun StickyHeaderContent(@StringRes titleResId: Int): @Composable LazyItemScope.(Int) -> Unit = {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .background(Color(LocalBackgroundColors.current.background.toULong()), RectangleShape)
      .padding(horizontal = Dp(LocalSpacing.current.spacing3)),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // The title is semibold in the theme's large text style.
    Text(
      text = stringResource(titleResId),
      fontWeight = FontWeight.SemiBold,
      style = LocalTypography.current.textLg,
    )
    // The spacer adds a gap under the title that keeps the background, so the pinned header stays
    // opaque down to the first row.
    Spacer(Modifier.height(Dp(LocalSpacing.current.spacing2)))
  }
}
