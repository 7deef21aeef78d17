@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.ui.recap

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.AppTypography.appShapes as LocalTypography
import checkout2.getCurrencySymbol
import com.quarera.pelredor.R

/** A recap's line of what was paid already: its label and the formatted price with the currency's symbol. */
@Composable
fun PaidAmountRow(currencyCode: String, price: String) {
    val style = LocalTypography.current.textBase
    Row {
        Text(stringResource(R.string.checkout_payment_recap_paid_label), Modifier.weight(1f), style = style)
        Text(stringResource(R.string.checkout_price_with_currency, currencyCode.getCurrencySymbol(), price), style = style)
    }
}
