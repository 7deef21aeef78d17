@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.orders3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.screens.OrderDetailsViewModel as OrderViewModel
import app.screens.OrderIntent
import app.screens.SuccessState
import app.theme.ColorTokens.colorsKey as LocalColors
import app.theme.SpacingTokens.spacingKey as LocalSpacing
import app.time.TimeFormatter
import app.ui.error.ErrorScreen
import app.ui.order.OrderStatusLabel
import app.ui.order.SkeletonPlaceholder
import checkout2.formatFloat
import checkout2.getCurrencySymbol
import com.quarera.pelredor.R
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * One order as the server has it: its status, pickup time, store, items and prices. The order's
 * own view model (keyed by the order id) reads it; the flow's view model asks for a reload once
 * the refund page closes. The two callbacks take (orderId, the order's status or refund URL, and
 * whether the order is still in progress).
 */
@Composable
fun OrderDetailsScreen(
    orderId: String,
    modifier: Modifier = Modifier,
    flowViewModel: OrderDetailsViewModel?,
    viewModel: OrderViewModel = koinViewModel(key = orderId) { parametersOf(orderId) },
    onReorderClicked: (String, String, Boolean) -> Unit,
    onRequestRefundClicked: (String, String, Boolean) -> Unit,
) {
    val state = viewModel._state.collectAsStateWithLifecycle().value
    val reload = flowViewModel?.state?.collectAsStateWithLifecycle()?.value?.needOrderDetailsReload == true
    LaunchedEffect(reload) {
        if (reload) viewModel.onEvent(OrderIntent.Refresh)
    }
    when (state) {
        is SuccessState -> OrderDetailsContent(modifier, state, onReorderClicked, onRequestRefundClicked)
        app.screens.ErrorState.INSTANCE -> ErrorScreen(onRetry = { viewModel.onEvent(OrderIntent.Refresh) })
        else -> SkeletonPlaceholder(modifier, true)
    }
}

@Composable
private fun OrderDetailsContent(
    modifier: Modifier,
    state: SuccessState,
    onReorderClicked: (String, String, Boolean) -> Unit,
    onRequestRefundClicked: (String, String, Boolean) -> Unit,
) {
    val order = state.orderDetails
    val spacing = LocalSpacing.current
    val currency = order.price.currency.getCurrencySymbol()
    val active = OrderStatus.isActiveStatus(order.status)
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(Dp(spacing.spacing4)),
        verticalArrangement = Arrangement.spacedBy(Dp(spacing.spacing3)),
    ) {
        OrderStatusLabel(Modifier, state.orderStatus)
        Text(
            text = TimeFormatter.formatDateTime(order.dateCreation, order.store.timezone),
            fontWeight = FontWeight.SemiBold,
        )
        val pickupTime = order.estimatedPickupTime
        if (state.showEstimatedPickupTimeInHeaderSection && pickupTime != null) {
            Text(stringResource(R.string.order_details_pickup_time, TimeFormatter.formatDateTime(pickupTime, order.store.timezone)))
        }
        if (state.showStoreInHeaderSection || state.showStoreInInfoSection) {
            Column {
                Text(order.store.name, fontWeight = FontWeight.SemiBold)
                Text(order.store.getBrandName())
                Text("${order.store.address.streetAddress}, ${order.store.address.city}, ${order.store.address.stateCode} ${order.store.address.zipCode}")
                Text(order.store.phoneNumber)
            }
        }
        HorizontalDivider()
        order.items.forEach { item ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(stringResource(R.string.order_details_item, item.quantity, item.product.labels.name))
                Text(stringResource(R.string.checkout_price_with_currency, currency, formatFloat((item.unitPrice * item.quantity).toFloat())))
            }
        }
        HorizontalDivider()
        // The discounted total, when there is one, stands in place of the total.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(stringResource(R.string.order_details_total), fontWeight = FontWeight.SemiBold)
            Text(
                stringResource(R.string.checkout_price_with_currency, currency, formatFloat((order.price.discountedTotal ?: order.price.total).toFloat())),
                fontWeight = FontWeight.SemiBold,
                color = Color(LocalColors.current.primary.toULong()),
            )
        }
        if (state.showPaymentSuccessSection && order.price.prepaidTotal > 0) {
            Text(stringResource(R.string.order_details_prepaid, currency, formatFloat(order.price.prepaidTotal.toFloat())))
        }
        if (state.showPaymentSuccessSection) {
            Text(stringResource(R.string.order_details_remaining, currency, formatFloat(order.price.remainingTotal.toFloat())))
        }
        if (state.showPaymentFailedSection) {
            Text(stringResource(R.string.order_details_payment_failed), color = Color(LocalColors.current.error.toULong()))
        }
        state.orderRefundStatus?.let {
            Text(stringResource(it.orderStatus.labelRes))
        }
        if (state.showReorderButtonInHeaderSection) {
            Button(onClick = { onReorderClicked(order.id, order.status, active) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.order_details_reorder))
            }
        }
        // A refund is offered while the server gives the order a refund page and none is asked yet.
        val refundUrl = order.refundUrl
        if (refundUrl != null && state.orderRefundStatus == null && !state.showOnlyReorderButtonInHeaderSection) {
            OutlinedButton(onClick = { onRequestRefundClicked(order.id, refundUrl, active) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.help_refund))
            }
        }
    }
}
