/*
 * Renders the checkout order confirmation screen and connects its route to the shared checkout
 * view model. CheckoutConfirmRoute fires a screen-entry tracking callback, then hands the view
 * model and snackbar host to CheckoutScaffold and CheckoutScreenContent. ConfirmOrderPage layers a
 * cropped background pattern under ConfirmOrderDetails. That is a white rounded card pinned to the
 * bottom that stacks the store logo, title, the item list built by LazyOrderList, totals, an
 * optional extra-amount row, and the confirm and cancel buttons. A caller-owned
 * MutableState<Boolean> marker gates both buttons: while it is false, neither callback can fire
 * and the confirm button shows as loading.
 */
package checkout.confirm

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import app.checkout2.CheckoutScreenContent
import app.store.model.AvailableStoreModel
import app.store.ui.StoreLogo
import app.checkout.recap.ApplyButton
import app.checkout.recap.SecondaryButton
import app.checkout.total.TotalRow
import app.checkout.fee.ExtraAmountRow
import app.checkout4.CheckoutCustomerInfoViewModel
import app.checkout4.LocalPermissionHost
import checkout2.CheckoutInputDomainModel
import checkout2.PriceFormatter
import org.koin.androidx.compose.koinViewModel

object CheckoutConfirmComposables {
    /**
     * Draws one order line as quantity, label and price. The label takes all remaining width
     * through weight(1f), which pushes the price to the end of the row. The price joins the
     * currency symbol from PriceFormatter with the amount through the checkout_price_with_currency
     * string resource, and all three texts share one 13sp style.
     */
    @Composable
    fun PriceRow(quantity: Int, label: String, amount: String, currency: String, modifier: Modifier = Modifier) {
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                quantity.toString(),
                style = TextStyle(
                    color = Color(0xFF2F4458),
                    fontSize = 13.sp,
                    fontFamily = FontFamily(Font(R.font.inter)),
                ),
            )

            Text(
                label,
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = Color(0xFF2F4458),
                    fontSize = 13.sp,
                    fontFamily = FontFamily(Font(R.font.inter)),
                ),
            )

            Text(
                stringResource(
                    R.string.checkout_price_with_currency,
                    PriceFormatter.getCurrencySymbol(currency),
                    amount,
                ),
                style = TextStyle(
                    color = Color(0xFF2F4458),
                    fontSize = 13.sp,
                    fontFamily = FontFamily(Font(R.font.inter)),
                ),
            )
        }
    }

    /**
     * Lays out the full confirmation step as a light grey Box. The background image uses
     * matchParentSize, so it takes the Box's size and is cropped rather than changing the Box's
     * measured size. The details card is drawn on top, anchored at the bottom center with a 16dp
     * margin, and all callbacks and the marker pass through unchanged.
     */
    @Composable
    fun ConfirmOrderPage(
        modifier: Modifier = Modifier,
        store: AvailableStoreModel,
        details: CheckoutInputDomainModel,
        marker: MutableState<Boolean>,
        onItemSelected: (String) -> Unit,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ) {
        Box(
            modifier = modifier.fillMaxSize().background(Color(0xFFF8F8F8))
        ) {
            Image(
                painter = painterResource(id = R.drawable.checkout_confirm_order_background_pattern),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )

            ConfirmOrderDetails(
                modifier = Modifier.fillMaxWidth().padding(16.dp).align(Alignment.BottomCenter),
                store = store,
                details = details,
                marker = marker,
                onItemSelected = onItemSelected,
                onConfirm = onConfirm,
                onCancel = onCancel
            )
        }
    }

    /**
     * Builds the confirmation card. The caller's modifier is applied first, so its width, padding
     * and alignment take effect before the white rounded background and the inner 16dp padding are
     * added.
     */
    @Composable
    fun ConfirmOrderDetails(
        modifier: Modifier,
        store: AvailableStoreModel,
        details: CheckoutInputDomainModel,
        marker: MutableState<Boolean>,
        onItemSelected: (String) -> Unit,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ) {
        Column(
            modifier = modifier
                .background(Color.White, RoundedCornerShape(16.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            StoreLogo(store = store)

            Divider(color = Color(0xFFF8F8F8))

            Text(
                text = stringResource(R.string.checkout_confirm_order_title),
                style = TextStyle(
                    color = Color(0xFF2F4458),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily(Font(R.font.inter)),
                ),
            )

            // The list body is a LazyOrderList instance, which implements the LazyListScope lambda
            // type and emits the priced items followed by optional savings and coupon rows.
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = LazyOrderList(details, onItemSelected)
            )

            // Subtotal and total are both derived from details by PriceFormatter on every
            // recomposition rather than kept as state.
            TotalRow(
                currency = details.currency,
                subtotal = PriceFormatter.getSubtotal(details),
                total = PriceFormatter.getTotal(details),
            )

            Divider(color = Color(0xFFF8F8F8))

            // Shown only when details carries a non-null extra amount; the value is converted to
            // Float before formatting, and the row receives null as its first argument.
            details.extraAmount?.let { amount ->
                ExtraAmountRow(null, details.currency, PriceFormatter.formatAmount(amount.toFloat()))
            }

            // The onClick check repeats the enabled condition, so a click delivered while marker
            // is false is dropped; during that time the button is also drawn disabled and loading.
            ApplyButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.checkout_confirm_order_confirm_btn_label),
                onClick = { if (marker.value) onConfirm() },
                enabled = marker.value,
                loading = !marker.value,
            )

            // Receives marker.value as a positional argument and guards onCancel with the same
            // check, so cancelling is blocked whenever marker is false.
            SecondaryButton(
                { if (marker.value) onCancel() },
                Modifier.fillMaxWidth(),
                marker.value,
                null,
                null,
                stringResource(R.string.checkout_confirm_order_cancel_btn_label),
            )
        }
    }

    /**
     * Entry point for the confirm screen. The default view model is fetched with Koin using the
     * hosting CheckoutActivity as ViewModelStoreOwner, so it is shared with other screens in that
     * activity. The cast throws if the current context is not a CheckoutActivity.
     */
    @Composable
    fun CheckoutConfirmRoute(
        viewModel: CheckoutCustomerInfoViewModel = koinViewModel(
            viewModelStoreOwner = LocalContext.current as CheckoutActivity
        ),
        onConfirmSuccess: () -> Unit,
        onConfirmFailure: () -> Unit,
        onCancelClicked: () -> Unit,
        onTrackScreenEnter: () -> Unit,
        onExitCheckoutFlow: () -> Unit
    ) {
        val snackBarHolder = LocalPermissionHost.current

        // Keyed on Unit, so the tracking callback runs once each time the route enters composition
        // and not on recompositions.
        LaunchedEffect(Unit) {
            onTrackScreenEnter()
        }

        CheckoutScaffold(
            viewModel = viewModel,
            snackbarHostState = snackBarHolder,
            onExitCheckoutFlow = onExitCheckoutFlow
        ) {
            CheckoutScreenContent(snackBarHolder, onCancelClicked, viewModel, onConfirmSuccess, onConfirmFailure)
        }
    }
}
