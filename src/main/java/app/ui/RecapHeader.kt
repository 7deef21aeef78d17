@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import app.theme.AppTypography.appShapes as LocalTypography
import app.theme.SpacingTokens.spacingKey as LocalSpacing
import checkout2.getCurrencySymbol
import com.quarera.pelredor.R

/**
 * A recap's total line: the total label, the price before discounts struck through when there is
 * one (secondaryText), and the price to pay (primaryText), each with the currency's symbol.
 */
@Composable
fun RecapHeader(currencyCode: String, primaryText: String, secondaryText: String?) {
    val symbol = currencyCode.getCurrencySymbol()
    val style = LocalTypography.current.textLg
    Row(
        horizontalArrangement = Arrangement.spacedBy(Dp(LocalSpacing.current.spacing2)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(R.string.checkout_order_recap_total), Modifier.weight(1f), style = style)
        if (secondaryText != null) {
            Text(
                stringResource(R.string.checkout_price_with_currency, symbol, secondaryText),
                style = style.copy(textDecoration = TextDecoration.LineThrough),
            )
        }
        Text(
            stringResource(R.string.checkout_price_with_currency, symbol, primaryText),
            style = style.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}
