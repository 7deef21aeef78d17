package app.checkout.recap

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.checkout4.CheckoutCustomerInfoViewModel
import app.slider.primaryTextButton
import checkout2.CheckoutInputDomainModel
import checkout2.couponAmountPair
import checkout2.formatFloat
import checkout2.getCurrencySymbol
import checkout2.getDiscountedTotalText
import checkout2.getRawTotalText
import checkout2.getSavingsText
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import org.koin.androidx.compose.koinViewModel

/**
 * The order recap (moved out of app/checkout/recap/CheckoutScreensKt.kt, its CheckoutScreen):
 * the order's lines and totals as the server priced them, a coupon field and "go to payment".
 * The checkout view model is shared with the activity; the recap one uses the local store owner.
 */
@Composable
fun OrderRecapScreen(
    onGoToPaymentClicked: (CheckoutInputDomainModel) -> Unit,
    onTrackScreenEnter: () -> Unit,
    checkoutViewModel: CheckoutCustomerInfoViewModel = koinViewModel(
        viewModelStoreOwner = LocalContext.current as CheckoutActivity
    ),
    couponViewModel: OrderRecapViewModel = koinViewModel(),
) {
    LaunchedEffect(Unit) { onTrackScreenEnter() }
    val uiState = couponViewModel.uiStateFlow.collectAsState()
    val focusManager = LocalFocusManager.current
    when (val state = uiState.value) {
        AdjustmentRange -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        is OrderRecap -> {
            // The code is seeded once, from the applied coupon, and never overwritten by later
            // states.
            val couponCode = remember { mutableStateOf(state.checkoutInfo.coupon?.code ?: "") }
            CheckoutContent(
                order = state.checkoutInfo,
                productName = { checkoutViewModel.findProductName(it) },
                onGoToPayment = {
                    focusManager.clearFocus()
                    onGoToPaymentClicked(state.checkoutInfo)
                },
                onApplyCoupon = {
                    focusManager.clearFocus()
                    couponViewModel.applyCoupon(couponCode.value)
                },
                couponStatus = state.couponStatus,
                couponCode = couponCode.value,
                onCouponCodeChanged = {
                    couponCode.value = it
                    // Editing the code drops the status of the code checked before.
                    if (state.couponStatus != null) couponViewModel.removeCoupon()
                },
                isLoading = state.isApplyCouponLoading,
                focusManager = focusManager,
            )
        }
        OrderRecapFailed -> Column(
            Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.checkout_error_message))
            primaryTextButton(onClick = { couponViewModel.loadOrder() }, text = stringResource(R.string.checkout_retry))
        }
    }
}

@Composable
internal fun CheckoutContent(
    order: CheckoutInputDomainModel,
    productName: (String) -> String,
    onGoToPayment: () -> Unit,
    onApplyCoupon: () -> Unit,
    couponStatus: CouponStatus?,
    couponCode: String,
    onCouponCodeChanged: (String) -> Unit,
    isLoading: Boolean,
    focusManager: FocusManager,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF8F8F8))
            .clickable(remember { MutableInteractionSource() }, null) { focusManager.clearFocus() }
            .padding(top = 24.dp)
            .imePadding(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp)
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(order.detailedPrice) { line ->
                OrderRecapItem(line.quantity, productName(line.productId), formatFloat(line.rawTotal), order.currency)
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OutlinedTextField(
                value = couponCode,
                onValueChange = onCouponCodeChanged,
                modifier = Modifier.weight(1f),
                placeholder = { Text(stringResource(R.string.checkout_order_recap_coupon_placeholder)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onApplyCoupon() }),
            )
            TextButton(onClick = onApplyCoupon, enabled = couponCode.isNotBlank() && !isLoading) {
                Text(stringResource(R.string.coupon_add))
            }
        }
        if (couponStatus == CouponStatus.VALID) {
            Text(
                stringResource(R.string.checkout_order_recap_coupon_applied),
                Modifier.padding(horizontal = 16.dp),
                color = Color(0xFF1B8A3A),
            )
        }
        OrderRecapSummary(order, onGoToPayment, isLoading)
    }
}

/** Discounts, then the total (the raw total struck beside it when they differ), then the button. */
@Composable
internal fun OrderRecapSummary(order: CheckoutInputDomainModel, onGoToPayment: () -> Unit, isLoading: Boolean) {
    val currency = order.currency
    Column(
        modifier = Modifier.fillMaxWidth().background(Color.White).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The quantity-discount row appears only when the server's total is below the raw total.
        order.getSavingsText()?.let {
            AmountRow(stringResource(R.string.checkout_quantity_discount_label), "-$it", currency)
        }
        order.couponAmountPair()?.let { (label, amount) -> AmountRow(label, "-$amount", currency) }
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.checkout_order_recap_total),
                Modifier.weight(1f),
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily(Font(R.font.inter))),
            )
            order.getRawTotalText()?.let {
                Text(
                    stringResource(R.string.checkout_price_with_currency, currency.getCurrencySymbol(), it),
                    Modifier.padding(end = 8.dp),
                    color = Color(0xFF697586),
                    style = TextStyle(textDecoration = androidx.compose.ui.text.style.TextDecoration.LineThrough),
                )
            }
            Text(
                stringResource(R.string.checkout_price_with_currency, currency.getCurrencySymbol(), order.getDiscountedTotalText()),
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily(Font(R.font.inter))),
            )
        }
        primaryTextButton(
            onClick = onGoToPayment,
            modifier = Modifier.fillMaxWidth(),
            enabled = !isLoading,
            text = stringResource(R.string.checkout_order_recap_go_to_payment),
        )
    }
}

@Composable
private fun AmountRow(label: String, amount: String, currency: String) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Text(label, Modifier.weight(1f), style = TextStyle(fontSize = 14.sp, fontFamily = FontFamily(Font(R.font.inter))))
        Text(
            stringResource(R.string.checkout_price_with_currency, currency.getCurrencySymbol(), amount),
            style = TextStyle(fontSize = 14.sp, fontFamily = FontFamily(Font(R.font.inter))),
        )
    }
}

/** One order line: title and quantity stacked on the left, the price on the right. */
@Composable
internal fun OrderRecapItem(quantity: Int, title: String, price: String, currencyCode: String) {
    Row(
        modifier = Modifier.fillMaxWidth().background(Color(0xFFF8F8F8), RoundedCornerShape(8.dp)).padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                title,
                style = TextStyle(color = Color(0xFF252B37), fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily(Font(R.font.inter))),
            )
            Text(
                stringResource(R.string.checkout_order_recap_quantity, quantity),
                style = TextStyle(color = Color(0xFF4B5565), fontSize = 13.sp, fontFamily = FontFamily(Font(R.font.inter))),
            )
        }
        Text(
            stringResource(R.string.checkout_price_with_currency, currencyCode.getCurrencySymbol(), price),
            style = TextStyle(color = Color(0xFF252B37), fontSize = 16.sp, fontFamily = FontFamily(Font(R.font.inter))),
        )
    }
}
