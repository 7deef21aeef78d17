/*
 * Draws the inside of the coupon button in exactly one of three forms, checked in order: a spinner
 * while loading, a check icon when showLabel is set, and otherwise the add-coupon text. Loading
 * takes precedence, so loading = true with showLabel = true still shows the spinner.
 */
package app.checkout.recap

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quarera.pelredor.R

@Composable
fun RowScope.CouponButtonContent(
    loading: Boolean,
    showLabel: Boolean,
) {
    when {
        loading ->
            Box(
                modifier = Modifier.size(24.dp),
            ) {
                // fillMaxWidth inside the 24dp box makes the spinner 24dp wide. Its white arc is
                // drawn over a track of white at 30% alpha, with a 2dp stroke.
                CircularProgressIndicator(
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    strokeWidth = 2.dp,
                    trackColor = Color.White.copy(alpha = 0.3f),
                )
            }

        // When showLabel is true, a check icon is drawn at 24dp and tinted white in place of the text.
        showLabel ->
            Image(
                Icons.Filled.Check,
                Icons.Filled.Check.name,
                Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(Color.White),
            )

        else ->
            Text(
                stringResource(R.string.coupon_add),
                style = MaterialTheme.typography.bodyMedium,
            )
    }
}
