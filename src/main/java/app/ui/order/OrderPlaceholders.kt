package app.ui.order

import app.checkout.ui.CheckoutContentLambda
import app.listeners.ComposeContentLambda
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.image.network.ButtonComposable
import app.theme.LocalColors
import app.theme.LocalShapes
import app.theme.LocalSpacing
import app.theme.LocalTypography
import app.util2.shimmer
import app.dispatch3.ComposeTheme
import app.orders3.OrderStatus

// FILE: em/OrderPlaceholders.kt
val placeholderRowsLambda = ComposableLambdaImpl(-854020117, false, ComposeContentLambda(11))
val contentTextLambda = ComposableLambdaImpl(-1683322558, false, CheckoutContentLambda(9))
val statusLambda = ComposableLambdaImpl(-380492012, false, ComposeContentLambda(12))
val fallbackLambda = ComposableLambdaImpl(1523779243, false, CheckoutContentLambda(10))

/**
 * Loading skeleton shaped like an order card: an image, three text lines and, optionally, two
 * action buttons.
 */
@Composable
fun SkeletonPlaceholder(modifier: Modifier, isEnabled: Boolean) {
    // Shadow and background share the large shape so the elevation outline follows the rounded
    // card.
    Column(
        modifier = Modifier
            .shadow(4.dp, ComposeTheme.shapes.large)
            .background(ComposeTheme.colors.surface, ComposeTheme.shapes.large)
            .padding(ComposeTheme.spacing.small),
        verticalArrangement = Arrangement.spacedBy(ComposeTheme.spacing.small),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ComposeTheme.spacing.medium),
            horizontalArrangement = Arrangement.spacedBy(ComposeTheme.spacing.large),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(Modifier.size(80.dp).shimmer(ComposeTheme.shapes.large))
            // The weighted column takes the width left after the 80dp image and spacing. The
            // fractions below are of that width: with 200dp left, the bars are 80, 120 and 100dp
            // wide.
            Column(
                modifier = Modifier.weight(1f, true),
                verticalArrangement = Arrangement.spacedBy(ComposeTheme.spacing.small),
                horizontalAlignment = Alignment.Start
            ) {
                Box(Modifier.height(20.dp).fillMaxWidth(0.4f).shimmer(ComposeTheme.shapes.small))
                Box(Modifier.height(16.dp).fillMaxWidth(0.6f).shimmer(ComposeTheme.shapes.small))
                Box(Modifier.height(16.dp).fillMaxWidth(0.5f).shimmer(ComposeTheme.shapes.small))
            }
        }
        // Action buttons placeholders are only shown when enabled
        if (isEnabled) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(ComposeTheme.spacing.small),
                verticalAlignment = Alignment.Top
            ) {
                // Equal weights split the row, so each bar gets half the width minus half the
                // small spacing.
                Box(Modifier.weight(1f, true).height(40.dp).shimmer(ComposeTheme.shapes.large))
                Box(Modifier.weight(1f, true).height(40.dp).shimmer(ComposeTheme.shapes.large))
            }
        }
    }
}

@Composable
fun ContentTextField() {
    ButtonComposable(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalColors.current.background, RectangleShape)
            .padding(horizontal = LocalSpacing.current.medium),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
        content = remember { com.stripe.android.uicore.text.c_2(24) }
    )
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
            LocalColors.current.onNeutralContainer,
            LocalColors.current.neutralContainer
        )
        1, 5 -> Pair(
            LocalColors.current.onSuccessContainer,
            LocalColors.current.successContainer
        )
        3 -> Pair(
            LocalColors.current.onWarningContainer,
            LocalColors.current.warningContainer
        )
        7 -> Pair(
            LocalColors.current.onErrorContainer,
            LocalColors.current.errorContainer
        )
        else -> throw NoWhenBranchMatchedException()
    }
    val shape = LocalShapes.current.small

    // Background comes before padding so the colored pill includes the inner padding around icon
    // and text.
    Row(
        modifier = Modifier
            .background(containerColor, shape)
            .padding(
                horizontal = LocalSpacing.current.small,
                vertical = LocalSpacing.current.extraSmall
            ),
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraSmall),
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
            fontWeight = o3.s_2.H,
            style = LocalTypography.current.labelSmall
        )
    }
}
