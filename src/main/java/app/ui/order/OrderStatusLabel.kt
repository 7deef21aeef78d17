@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.ui.order

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppTypography.appShapes as LocalTypography
import app.theme.ColorTokens.colorsKey as LocalColors
import app.theme.ShapeTokens.shapesKey as LocalShapes
import app.theme.SpacingTokens.spacingKey as LocalSpacing
import app.util2.shimmer
import app.orders3.OrderStatus

// FILE: em/OrderPlaceholders.kt (the order card's skeleton and status pill; the file's other
// composables stay in OrderPlaceholders.kt)

/**
 * Loading skeleton shaped like an order card: an image, three text lines and, optionally, two
 * action buttons.
 */
@Composable
fun SkeletonPlaceholder(modifier: Modifier, isEnabled: Boolean) {
    // Shadow and background share the large shape so the elevation outline follows the rounded
    // card.
    Column(
        modifier = modifier
            .shadow(4.dp, LocalShapes.current.roundedLg)
            .background(Color(LocalColors.current.card.toULong()), LocalShapes.current.roundedLg)
            .padding(Dp(LocalSpacing.current.spacing2)),
        verticalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing2)),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dp(LocalSpacing.current.spacing4)),
            horizontalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing6)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(Modifier.size(80.dp).shimmer(LocalShapes.current.roundedLg))
            // The weighted column takes the width left after the 80dp image and spacing. The
            // fractions below are of that width: with 200dp left, the bars are 80, 120 and 100dp
            // wide.
            Column(
                modifier = Modifier.weight(1f, true),
                verticalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing2)),
                horizontalAlignment = Alignment.Start
            ) {
                Box(Modifier.height(20.dp).fillMaxWidth(0.4f).shimmer(LocalShapes.current.rounded))
                Box(Modifier.height(16.dp).fillMaxWidth(0.6f).shimmer(LocalShapes.current.rounded))
                Box(Modifier.height(16.dp).fillMaxWidth(0.5f).shimmer(LocalShapes.current.rounded))
            }
        }
        // Action buttons placeholders are only shown when enabled
        if (isEnabled) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing2)),
                verticalAlignment = Alignment.Top
            ) {
                // Equal weights split the row, so each bar gets half the width minus half the
                // small spacing.
                Box(Modifier.weight(1f, true).height(40.dp).shimmer(LocalShapes.current.roundedLg))
                Box(Modifier.weight(1f, true).height(40.dp).shimmer(LocalShapes.current.roundedLg))
            }
        }
    }
}

/**
 * Pill showing a status icon and label, with one color pair chosen by status for both.
 */
@Composable
fun OrderStatusLabel(
    modifier: Modifier,
    orderStatus: OrderStatus
) {
    // First color is used for icon tint and text, second for the label background
    val (contentColor, containerColor) = when (orderStatus.ordinal) {
        // Branches match on enum position, not named constants, so reordering or inserting
        // OrderStatus entries changes which colors each status gets; any position above 10 reaches
        // the else branch and throws.
        0, 2, 4, 6, 8, 9, 10 -> Pair(
            Color(LocalColors.current.mutedForeground.toULong()),
            Color(LocalColors.current.muted.toULong())
        )
        1, 5 -> Pair(
            Color(LocalColors.current.successForeground.toULong()),
            Color(LocalColors.current.success.toULong())
        )
        3 -> Pair(
            Color(LocalColors.current.warningForeground.toULong()),
            Color(LocalColors.current.warning.toULong())
        )
        7 -> Pair(
            Color(LocalColors.current.errorForeground.toULong()),
            Color(LocalColors.current.error.toULong())
        )
        else -> throw NoWhenBranchMatchedException()
    }
    val shape = LocalShapes.current.rounded

    // Background comes before padding so the colored pill includes the inner padding around icon
    // and text.
    Row(
        modifier = modifier
            .background(containerColor, shape)
            .padding(
                horizontal = Dp(LocalSpacing.current.spacing2),
                vertical = Dp(LocalSpacing.current.spacing1)
            ),
        horizontalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing1)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tinted with the same color as the text so icon and label always match. The label text
        // carries the meaning, so the icon has no content description.
        Image(
            painter = painterResource(orderStatus.iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(contentColor)
        )
        Text(
            text = stringResource(orderStatus.labelRes),
            color = contentColor,
            fontWeight = FontWeight.SemiBold,
            style = LocalTypography.current.textXs
        )
    }
}
