package com.quarera.pelredor.ui.checkout

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.checkout.recap.OrderRecapScreen
import app.checkout2.DispatchGooglePayPaymentDataResult
import app.checkout2.InitGooglePayService
import app.checkout2.PaymentRecapState
import app.checkout2.PaymentRecapViewModel
import app.checkout2.paymentRecapCard
import app.checkout4.CheckoutCustomerInfoViewModel
import app.checkout5.CustomerInformation
import app.checkout5.FinishActivity
import app.checkout5.OrderRecap
import app.checkout5.PaymentRecap
import app.checkout5.StoresSelection
import app.checkout5.ThankYou
import app.checkout5.UploadAndOrder
import app.feature.FeatureFlags
import app.feature.PaymentFlow
import app.payment.googlepay.googlePayPaymentData
import app.storeselection.StoreSelectionRoute
import app.theme.AppTheme
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import app.checkout.thankyou.ThankYouScreen
import app.install.AttributionReporter
import app.checkout2.NavigateAction
import app.upload.state.UploadAndOrderScreen
import checkout3.CustomerInfoScreen
import com.google.android.gms.wallet.contract.TaskResultContracts
import com.quarera.pelredor.features.checkout.screens.paymentrecap.PaymentRecapEvent
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.koin.core.parameter.parametersOf

/**
 * Host of the checkout screens (customer information, store selection, order recap, payment, thank
 * you), started by the main screen and the cart. The screens scope their view models to it
 * (viewModelStoreOwner) and the payment processors start from it. It navigates by the checkout's
 * routes (app.checkout5); the order recap keeps the priced checkout on the checkout's view model
 * (snackBarState), which the payment recap and the order's placement read.
 */
class CheckoutActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                val navController = rememberNavController()
                val checkoutViewModel = koinViewModel<CheckoutCustomerInfoViewModel>(viewModelStoreOwner = this@CheckoutActivity)
                NavHost(navController, startDestination = CustomerInformation.INSTANCE) {
                    composable<CustomerInformation> {
                        CustomerInfoScreen(onContinueClicked = { navController.navigate(StoresSelection.INSTANCE) }, onTrackScreenEnter = {})
                    }
                    composable<StoresSelection> {
                        StoreSelectionRoute(onStoreSelected = { navController.navigate(OrderRecap.INSTANCE) })
                    }
                    composable<OrderRecap> {
                        OrderRecapScreen(onGoToPaymentClicked = {
                            checkoutViewModel.snackBarState = it
                            navController.navigate(PaymentRecap.INSTANCE)
                        }, onTrackScreenEnter = {})
                    }
                    composable<PaymentRecap> {
                        PaymentRecapRoute(checkoutViewModel, onContinue = { navController.navigate(UploadAndOrder.INSTANCE) })
                    }
                    composable<UploadAndOrder> {
                        UploadAndOrderScreen(
                            coupon = checkoutViewModel.snackBarState?.coupon?.code,
                            onOrderPlaced = { navController.navigate(ThankYou.INSTANCE) { popUpTo(CustomerInformation.INSTANCE) { inclusive = true } } },
                        )
                    }
                    composable<ThankYou> {
                        val reporter = koinInject<AttributionReporter>()
                        ThankYouScreen(
                            checkoutViewModel = checkoutViewModel,
                            onTrackScreenEnter = { NavigateAction(reporter, 13).invoke() },
                            onClose = { FinishActivity(this@CheckoutActivity, 0).invoke() },
                        )
                    }
                }
            }
        }
    }
}

/**
 * The payment recap: the recap card of the
 * priced checkout over PaymentRecapViewModel, which gets Google Pay's launcher on each composition;
 * Google Pay's button while the fast-checkout feature is on; a failed payment is cancelled and its
 * message shown; continue goes on to place the order.
 */
@Composable
internal fun PaymentRecapRoute(checkoutViewModel: CheckoutCustomerInfoViewModel, onContinue: () -> Unit) {
    val checkoutInfo = checkoutViewModel.snackBarState ?: return
    val viewModel = koinViewModel<PaymentRecapViewModel> { parametersOf(checkoutViewModel) }
    val launcher = rememberLauncherForActivityResult(TaskResultContracts.GetPaymentDataResult()) {
        viewModel.onEvent(DispatchGooglePayPaymentDataResult(it))
    }
    val activity = androidx.compose.ui.platform.LocalContext.current as CheckoutActivity
    SideEffect { viewModel.onEvent(InitGooglePayService(activity, checkoutInfo, launcher)) }
    val allowedPaymentMethods = remember(checkoutInfo) {
        googlePayPaymentData(checkoutInfo).optJSONArray("allowedPaymentMethods") ?: JSONArray()
    }
    val snackBarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val state = viewModel.stateFlow.collectAsState().value
    if (state is PaymentRecapState.Failed) {
        LaunchedEffect(state) {
            viewModel.onEvent(PaymentRecapEvent.CancelGooglePayFastCheckout(state.errorType))
            state.errorType?.let { scope.launch { snackBarHostState.showSnackbar(it) } }
        }
    }
    Box(Modifier.fillMaxSize()) {
        paymentRecapCard(
            modifier = Modifier.padding(16.dp),
            recap = checkoutInfo,
            allowedPaymentMethods = allowedPaymentMethods,
            showGooglePay = koinInject<FeatureFlags>().isFeatureOn(PaymentFlow.FAST_CHECKOUT),
            onContinueClick = onContinue,
            onGooglePayClick = { viewModel.onEvent(PaymentRecapEvent.LaunchGooglePayFastCheckout) },
            onLinkClick = {},
        )
        SnackbarHost(snackBarHostState, Modifier.align(Alignment.BottomCenter))
    }
}
