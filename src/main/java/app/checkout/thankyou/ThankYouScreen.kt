package app.checkout.thankyou

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.checkout4.CheckoutCustomerInfoViewModel
import app.orders2.openDialer
import app.orders2.openMapToStore
import app.permissions.PermissionManager
import app.store.model.AvailableStoreDomainModel
import app.time.TimeFormatter
import checkout2.formatDouble
import checkout2.getCurrencySymbol
import com.quarera.core.model.order.OrderInfoStoreDomainModel
import com.quarera.pelredor.R
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * The checkout's last step: the placed order (ThankYouViewModel reads it as the order placer kept
 * it) over the way to its store, its store and total in a sheet, and under them the request for a
 * review. [checkoutViewModel] holds the store chosen in the checkout.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThankYouScreen(
    checkoutViewModel: CheckoutCustomerInfoViewModel,
    onTrackScreenEnter: () -> Unit,
    onClose: () -> Unit,
    permissionManager: PermissionManager = (LocalContext.current as ComponentActivity).let { koinInject { parametersOf(it) } },
    viewModel: ThankYouViewModel = koinViewModel { parametersOf(permissionManager) },
) {
    LaunchedEffect(Unit) { onTrackScreenEnter() }
    val state = viewModel.uiState.collectAsState().value
    val header = checkoutViewModel.navigator
    val context = LocalContext.current
    if (state !is SuccessState || header == null) {
        Column(
            Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (state == ThankYouUiState.Loading) CircularProgressIndicator() else {
                Text(stringResource(R.string.order_confirmed_thank_you))
                Button(onClick = onClose) { Text(stringResource(R.string.checkout_close)) }
            }
        }
        return
    }
    val scaffoldState = rememberBottomSheetScaffoldState()
    val scope = rememberCoroutineScope()
    val store = state.orderInfo.store
    val address = store.address
    val sheetState =
        if (scaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) SuccessSheetState.Expanded
        else SuccessSheetState.Collapsed
    val layout = ThankYouLayoutContent(
        scaffoldState, state.orderInfo, header, showHeader = true, showFooter = true, showDivider = true,
        sheetState = sheetState,
        onDismiss = { scope.launch { scaffoldState.bottomSheetState.partialExpand() } },
        onShare = {
            val text = "${store.name}, ${address.streetAddress}, ${address.city}, ${address.stateCode} ${address.zipCode}"
            val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            context.startActivity(Intent.createChooser(share, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        },
        onItemClick = { openDialer(context, it as String) },
        onClose = onClose,
        onRetry = {},
        onOpenMap = {
            openMapToStore(
                context, store.name, address.streetAddress, address.city, address.stateCode, address.zipCode,
                store.coordinates.latitude, store.coordinates.longitude,
            )
        },
    )
    Column(Modifier.fillMaxSize()) {
        BoxWithConstraints(Modifier.fillMaxWidth().weight(1f)) { layout(this, currentComposer, 0) }
        ReviewSection(null, { viewModel.orderInfoRepository.launchReview(context as Activity) })
        Spacer(Modifier.height(20.dp))
    }
}

/** The placed order's store and total; [onItemClick] gets the store's phone number. */
@Composable
fun StoreInfoSection(
    pickupCode: String?,
    header: AvailableStoreDomainModel,
    store: OrderInfoStoreDomainModel,
    discountedTotal: Double?,
    rawTotal: Double,
    currency: String,
    showHeader: Boolean,
    showFooter: Boolean,
    showDivider: Boolean,
    sheetState: SuccessSheetState,
    onDismiss: () -> Unit,
    onShare: () -> Unit,
    onItemClick: (Any?) -> Unit,
    onClose: () -> Unit,
) {
    val price = { value: Double ->
        "${currency.getCurrencySymbol()}${formatDouble(value)}"
    }
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (showHeader) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(store.name, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                IconButton(onClick = onClose) {
                    Icon(Icons.Default.Close, contentDescription = stringResource(R.string.checkout_close))
                }
            }
        }
        if (pickupCode != null) Text(pickupCode, style = MaterialTheme.typography.titleLarge)
        val address = store.address
        Text("${address.streetAddress}, ${address.city}, ${address.stateCode} ${address.zipCode}")
        if (sheetState == SuccessSheetState.Expanded) {
            Text(store.phoneNumber, Modifier.clickable { onItemClick(store.phoneNumber) })
        }
        header.estimatedPickupTime?.let {
            Text(stringResource(R.string.order_details_pickup_time, TimeFormatter.formatDateTime(it, header.timeZone)))
        }
        if (showDivider) HorizontalDivider()
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.checkout_order_recap_total), Modifier.weight(1f))
            if (discountedTotal != null && discountedTotal != rawTotal) {
                Text(price(rawTotal), Modifier.padding(end = 8.dp), textDecoration = TextDecoration.LineThrough)
            }
            Text(price(discountedTotal ?: rawTotal), style = MaterialTheme.typography.titleMedium)
        }
        if (showFooter) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = onShare) { Text(stringResource(R.string.thank_you_share)) }
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.thank_you_hide)) }
            }
        }
    }
}

/** Asks for a review of the app; [onAction] shows the store's review sheet. */
@Composable
fun ReviewSection(modifier: Modifier?, onAction: () -> Unit) {
    Row(
        (modifier ?: Modifier).fillMaxWidth().padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(R.string.rate_detail), Modifier.weight(1f))
        TextButton(onClick = onAction) { Text(stringResource(R.string.order_confirmed_review)) }
    }
}

/** Runs [content] in the composition of [composer]: the call of a composable in its compiled form. */
internal fun composeIn(composer: Composer, content: @Composable () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 1)
}
