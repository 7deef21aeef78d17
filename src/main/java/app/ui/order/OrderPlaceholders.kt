/*
 * Defines top-level composable lambdas for order placeholders and a composable that fills its
 * space with themed content. Each lambda is created once, when the file's properties initialize,
 * and wraps a content object built with its own integer argument, so every caller shares the same
 * instance. ContentTextField reads colors and spacing from the enclosing theme's composition
 * locals each time it composes.
 */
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
 * The background is applied before the padding, so the color covers the whole area while the
 * children are inset horizontally only.
 */
@Composable
fun ContentTextField() {
    // The content is wrapped in remember, so it is built on first composition and reused on
    // recomposition rather than recreated.
    ButtonComposable(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalColors.current.background, RectangleShape)
            .padding(horizontal = LocalSpacing.current.medium),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
        content = remember { com.stripe.android.uicore.text.c_2(24) }
    )
}
