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
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.theme.LocalBackgroundColors
import app.theme.LocalSpacing
import app.theme.LocalTypography

/**
 * Returns a lambda with the stickyHeader content shape. Its Int parameter is the item index and is
 * not used here.
 */
public fun StickyHeaderContent(@StringRes titleResId: Int): @Composable LazyItemScope.(Int) -> Unit = {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .background(LocalBackgroundColors.current.primary, RectangleShape)
      .padding(horizontal = LocalSpacing.current.medium),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Text(
      text = stringResource(titleResId),
      fontWeight = FontWeight.SemiBold,
      style = LocalTypography.current.subtitle,
    )
    // This gap sits inside the background, so the header keeps its colour below the title.
    Spacer(Modifier.height(LocalSpacing.current.small))
  }
}
