package app.ui.buttons

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.quarera.pelredor.R

/**
 * Google Pay's button. Google's pay-button library, which draws the button with the card art of
 * allowedPaymentMethods (Google Pay's JSON), is not served here: a plain black button with its
 * label stands in for it.
 */
@Composable
fun GooglePayButton(modifier: Modifier = Modifier, allowedPaymentMethods: String, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(containerColor = Color.Black, contentColor = Color.White),
    ) {
        Text(stringResource(R.string.checkout_payment_recap_google_pay))
    }
}
