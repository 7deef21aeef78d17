package app.upload.state

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.checkout4.CheckoutCustomerInfoViewModel
import app.slider.primaryTextButton
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import org.koin.androidx.compose.koinViewModel

/**
 * The UploadAndOrder step: the order's photos are uploaded, then the order is placed with the
 * checkout's customer, store and coupon; the upload progress shows meanwhile, an error offers a
 * retry, a placed order moves on to [onOrderPlaced].
 */
@Composable
fun UploadAndOrderScreen(
    coupon: String?,
    onOrderPlaced: () -> Unit,
    checkoutViewModel: CheckoutCustomerInfoViewModel = koinViewModel(
        viewModelStoreOwner = LocalContext.current as CheckoutActivity
    ),
    viewModel: UploadAndOrderViewModel = koinViewModel(),
) {
    val start = { viewModel.uploadAndOrder(checkoutViewModel.customerInfo, checkoutViewModel.navigator?.storeId, coupon) }
    LaunchedEffect(Unit) { if (!viewModel.started) { viewModel.started = true; start() } }
    val placed = viewModel.orderPlaced.collectAsState()
    LaunchedEffect(placed.value) { if (placed.value) onOrderPlaced() }
    val state = viewModel.uiStateFlow.collectAsState()
    Column(
        Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        when (val value = state.value) {
            is OrderError -> {
                Text(stringResource(R.string.checkout_error_message))
                primaryTextButton(onClick = start, text = stringResource(R.string.checkout_retry))
            }
            is UploadProgress -> {
                CircularProgressIndicator()
                Text("${value.progress.uploadedNumber}/${value.progress.totalNumber}")
            }
            else -> CircularProgressIndicator()
        }
    }
}
