package app.checkout.recap

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.z3_2
import com.quarera.pelredor.R

@Composable
fun RowScope.CouponButtonContent(
    loading: Boolean,
    showLabel: Boolean,
) {
    // Loading wins over showLabel. The text appears only when both are false.
    when {
        loading ->
            Box(
                modifier = Modifier.size(24.dp),
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    strokeWidth = 2.dp,
                    trackColor = Color.White.copy(alpha = 0.3f),
                )
            }

        // When showLabel is true, a4_2.i is drawn at 24dp and tinted white in place of the text.
        showLabel ->
            a4_2.i(
                z3_2.n(),
                z3_2.n().a,
                Modifier.size(24.dp),
                ColorFilter.tint(Color.White),
            )

        else ->
            Text(
                stringResource(R.string.coupon_add),
                style = MaterialTheme.typography.bodyMedium,
            )
    }
}
