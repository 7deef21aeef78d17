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

@Composable
fun priceRow(modifier: Modifier = Modifier, currencyCode: String, price: String) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.itemSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the label is weighted, so it takes the width the price text leaves over.
        Text(
            text = stringResource(R.string.checkout_payment_recap_due_in_store_balance_label),
            modifier = Modifier.weight(1f).widthFraction(0.4f),
            style = TextStyle(
                color = Color(0xFF252B37),
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.inter))
            )
        )
        // The caller formats price; this only puts the currency symbol for currencyCode with it.
        Text(
            text = stringResource(
                R.string.checkout_price_with_currency, getCurrencySymbol(currencyCode), price
            ),
            modifier = Modifier.widthFraction(0.4f),
            style = TextStyle(
                color = Color(0xFF252B37),
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.inter))
            )
        )
    }
}

@Composable
fun paymentRecapCard(
    modifier: Modifier = Modifier,
    recap: CheckoutInputDomainModel,
    allowedPaymentMethods: JSONArray,
    showGooglePay: Boolean,
    onContinueClick: () -> Unit,
    onGooglePayClick: () -> Unit,
    onLinkClick: (LinkAnnotation) -> Unit
) {
    Column(
        modifier = modifier
            .cardShadow(12)
            .background(AppTheme.colors.cardBackground, AppTheme.shapes.card)
            .padding(AppTheme.spacing.medium)
    ) {
        RecapHeader(
            currencyCode = recap.currencyCode,
            primaryText = headerPrimaryText(recap),
            secondaryText = headerSecondaryText(recap)
        )
        Spacer(Modifier.height(AppTheme.spacing.small))
        HorizontalDivider()
        Spacer(Modifier.height(AppTheme.spacing.small))
        // The paid row and its spacer appear only when paidAmount is set, so with no payment the
        // due-in-store row follows the divider directly.
        val paidAmount = recap.paidAmount
        if (paidAmount != null) {
            // formatPrice takes a Float here, so paidAmount is converted first.
            PaidAmountRow(currencyCode = recap.currencyCode, price = formatPrice(paidAmount.toFloat()))
            Spacer(Modifier.height(AppTheme.spacing.extraSmall))
        }
        priceRow(currencyCode = recap.currencyCode, price = formatPrice(recap.dueInStore))
        Spacer(Modifier.height(AppTheme.spacing.medium))
        HorizontalDivider()
        Spacer(Modifier.height(AppTheme.spacing.small))
        // The Google Pay button is dropped when showGooglePay is false. allowedPaymentMethods is
        // handed over as its JSON text, not as the JSONArray.
        if (showGooglePay) {
            GooglePayButton(
                modifier = Modifier.fillMaxWidth(1f),
                allowedPaymentMethods = allowedPaymentMethods.toString(),
                onClick = onGooglePayClick
            )
            Spacer(Modifier.height(AppTheme.spacing.extraSmall))
        }
        PrimaryButton(
            onClick = onContinueClick,
            modifier = Modifier.fillMaxWidth(1f),
            text = stringResource(R.string.checkout_payment_recap_continue)
        )
        ThemeFooter()
        Spacer(Modifier.height(AppTheme.spacing.extraSmall))
        // Link spans in the HTML string resource get their own style. A click only goes to
        // onLinkClick and opens nothing here.
        Text(
            text = AnnotatedString.fromHtml(
                htmlString = stringResource(R.string.checkout_terms_of_use_and_privacy_policy),
                linkStyles = TextLinkStyles(
                    style = SpanStyle(
                        color = Color(0xFF6D7C88),
                        fontSize = 12.sp,
                        fontWeight = o3.s_2.H,
                        fontFamily = FontFamily(Font(R.font.inter))
                    )
                ),
                linkInteractionListener = { onLinkClick(it) }
            ),
            modifier = Modifier.padding(horizontal = AppTheme.spacing.large),
            style = TextStyle(
                color = Color(0xFF6D7C88),
                fontSize = 12.sp,
                fontFamily = FontFamily(Font(R.font.inter)),
                textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * The view model is keyed to the hosting CheckoutActivity, so every screen asking with that owner
 * gets the same instance. Any other value there fails the cast with ClassCastException.
 */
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
    ScreenShownEffect(onShown = { attributionReporter.trackCheckoutScreen() })
    // The same snack bar state is read once and handed to both the wrapper and the content.
    val snackBarState = LocalSnackBarState.current
    // Back navigation leaves this screen only as a NavigateBack action through onAction.
    e5.g(customerInfo2, snackBarState, { onAction(NavigateBack) }) {
        CheckoutScreenContent(
            modifier = modifier,
            checkoutScreenViewModelComposables = customerInfo2,
            onAction = onAction,
            snackBarState = snackBarState,
            featureFlags = featureFlags
        )
    }
}
