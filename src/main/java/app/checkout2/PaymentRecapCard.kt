@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.checkout2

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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import app.slider.primaryTextButton
import app.theme.ColorTokens.colorsKey as LocalColors
import app.theme.ShapeTokens.shapesKey as LocalShapes
import app.theme.SpacingTokens.spacingKey as LocalSpacing
import app.theme.ThemeFooter
import app.ui.RecapHeader
import app.ui.buttons.GooglePayButton
import app.ui.modifier.cardShadow
import app.ui.recap.PaidAmountRow
import checkout2.CheckoutInputDomainModel
import checkout2.formatFloat
import checkout2.getCurrencySymbol
import checkout2.getDiscountedTotalText
import checkout2.getRawTotalText
import com.quarera.pelredor.R
import org.json.JSONArray

// The payment recap's card (moved out of app/checkout2/CheckoutComposables.kt, whose checkoutScreen
// stays out of the build): the order's total, what was paid and what is due in store, Google Pay's
// button and "continue".

@Composable
fun priceRow(modifier: Modifier = Modifier, currencyCode: String, price: String) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing2)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the label is weighted, so it takes the width the price text leaves over.
        Text(
            text = stringResource(R.string.checkout_payment_recap_due_in_store_balance_label),
            modifier = Modifier.weight(1f).fillMaxWidth(0.4f),
            style = TextStyle(
                color = Color(0xFF252B37),
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.inter))
            )
        )
        // The caller formats price; this only puts the currency symbol for currencyCode with it.
        Text(
            text = stringResource(
                R.string.checkout_price_with_currency, currencyCode.getCurrencySymbol(), price
            ),
            modifier = Modifier.fillMaxWidth(0.4f),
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
    val spacing = LocalSpacing.current
    Column(
        modifier = modifier
            .cardShadow(Color(LocalColors.current.card.toULong()), LocalShapes.current.roundedLg)
            .padding(Dp(spacing.spacing4))
    ) {
        RecapHeader(
            currencyCode = recap.currency,
            primaryText = recap.getDiscountedTotalText(),
            secondaryText = recap.getRawTotalText()
        )
        Spacer(Modifier.height(Dp(spacing.spacing2)))
        HorizontalDivider()
        Spacer(Modifier.height(Dp(spacing.spacing2)))
        // The paid row and its spacer appear only when paidAmount is set, so with no payment the
        // due-in-store row follows the divider directly.
        val paidAmount = recap.prepaidTotal
        if (paidAmount != null) {
            // formatPrice takes a Float here, so paidAmount is converted first.
            PaidAmountRow(currencyCode = recap.currency, price = formatFloat(paidAmount.toFloat()))
            Spacer(Modifier.height(Dp(spacing.spacing1)))
        }
        priceRow(currencyCode = recap.currency, price = formatFloat(recap.remainingTotal))
        Spacer(Modifier.height(Dp(spacing.spacing4)))
        HorizontalDivider()
        Spacer(Modifier.height(Dp(spacing.spacing2)))
        // The Google Pay button is dropped when showGooglePay is false. allowedPaymentMethods is
        // handed over as its JSON text, not as the JSONArray.
        if (showGooglePay) {
            GooglePayButton(
                modifier = Modifier.fillMaxWidth(1f),
                allowedPaymentMethods = allowedPaymentMethods.toString(),
                onClick = onGooglePayClick
            )
            Spacer(Modifier.height(Dp(spacing.spacing1)))
        }
        primaryTextButton(
            onClick = onContinueClick,
            modifier = Modifier.fillMaxWidth(1f),
            text = stringResource(R.string.checkout_payment_recap_continue)
        )
        ThemeFooter()
        Spacer(Modifier.height(Dp(spacing.spacing1)))
        // Link spans in the HTML string resource get their own style. A click only goes to
        // onLinkClick and opens nothing here.
        Text(
            text = AnnotatedString.fromHtml(
                htmlString = stringResource(R.string.checkout_terms_of_use_and_privacy_policy),
                linkStyles = TextLinkStyles(
                    style = SpanStyle(
                        color = Color(0xFF6D7C88),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = FontFamily(Font(R.font.inter))
                    )
                ),
                linkInteractionListener = { onLinkClick(it) }
            ),
            modifier = Modifier.padding(horizontal = Dp(spacing.spacing6)),
            style = TextStyle(
                color = Color(0xFF6D7C88),
                fontSize = 12.sp,
                fontFamily = FontFamily(Font(R.font.inter)),
                textAlign = TextAlign.Center
            )
        )
    }
}
