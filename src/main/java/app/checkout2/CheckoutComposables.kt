/*
 * Provides the entry composable for the checkout screen. It reports the screen to attribution,
 * reads the snackbar state and passes the customer info view model, that state, a back callback
 * and the content lambda to e5.g. The content is CheckoutScreenContent, which gets the same view
 * model, snackbar state, feature flags and onAction, so actions leave the screen only through
 * onAction. Dependencies default to Koin. The view model is scoped to the value of g.g_2.a.current
 * cast to CheckoutActivity, so hosting this elsewhere makes the cast throw.
 */
package app.checkout2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.checkout4.CheckoutCustomerInfoViewModel
import app.checkout4.LocalSnackBarState
import app.feature.FeatureFlags
import app.install.AttributionReporter
import app.theme.AppTheme
import app.theme.LocalSpacing
import app.theme.ThemeFooter
import app.ui.RecapHeader
import app.ui.ScreenShownEffect
import app.ui.buttons.GooglePayButton
import app.ui.buttons.PrimaryButton
import app.ui.modifier.cardShadow
import app.ui.modifier.widthFraction
import app.ui.recap.PaidAmountRow
import com.google.android.gms.internal.measurement.e5
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import checkout2.CheckoutInputDomainModel
import domain.formatPrice
import domain.getCurrencySymbol
import domain.headerPrimaryText
import domain.headerSecondaryText
import org.json.JSONArray
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

// priceRow and paymentRecapCard, the payment recap's card, are in PaymentRecapCard.kt.

@Composable
fun checkoutScreen(
    modifier: Modifier = Modifier,
    attributionReporter: AttributionReporter = koinInject(),
    featureFlags: FeatureFlags = koinInject(),
    customerInfo2: CheckoutCustomerInfoViewModel = koinViewModel(
        viewModelStoreOwner = g.g_2.a.current as CheckoutActivity
    ),
    onAction: (CheckoutAction) -> Unit
) {
    // Reporting from onShown, not the body, keeps the call from running again on every
    // recomposition.
    ScreenShownEffect(onShown = { attributionReporter.trackCheckoutScreen() })
    // Read once so e5.g and the content share one snackbar state.
    val snackBarState = LocalSnackBarState.current
    // Back navigation becomes the NavigateBack action, so the caller decides how to leave the
    // screen.
    e5.g(customerInfo2, snackBarState, { onAction(NavigateBack) }) {
        // The content gets the same onAction, so its actions reach the caller unchanged.
        CheckoutScreenContent(
            modifier = modifier,
            checkoutScreenViewModelComposables = customerInfo2,
            onAction = onAction,
            snackBarState = snackBarState,
            featureFlags = featureFlags
        )
    }
}
