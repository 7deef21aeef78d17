package com.quarera.pelredor.ui.checkout

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.checkout.recap.OrderRecapScreen
import app.checkout5.FinishActivity
import app.storeselection.StoreSelectionRoute
import app.theme.AppTheme
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import app.checkout.thankyou.ThankYouScreen
import app.install.AttributionReporter
import app.checkout2.NavigateAction
import app.upload.state.UploadAndOrderScreen
import checkout3.CustomerInfoScreen

/**
 * Host of the checkout screens (customer information, store selection, order recap, payment, thank
 * you), started by the main screen and the cart. The screens scope their view models to it
 * (viewModelStoreOwner) and the payment processors start from it.
 */
class CheckoutActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                val navController = rememberNavController()
                NavHost(navController, startDestination = "customerInfo") {
                    composable("customerInfo") {
                        CustomerInfoScreen(onContinueClicked = { navController.navigate("storeSelection") }, onTrackScreenEnter = {})
                    }
                    composable("storeSelection") {
                        StoreSelectionRoute(onStoreSelected = { navController.navigate("orderRecap") })
                    }
                    composable("orderRecap") {
                        OrderRecapScreen(onGoToPaymentClicked = { navController.navigate("uploadAndOrder?coupon=${it.coupon?.code ?: ""}") }, onTrackScreenEnter = {})
                    }
                    composable("uploadAndOrder?coupon={coupon}") { entry ->
                        UploadAndOrderScreen(
                            coupon = entry.arguments?.getString("coupon")?.ifEmpty { null },
                            onOrderPlaced = { navController.navigate("thankYou") { popUpTo("customerInfo") { inclusive = true } } },
                        )
                    }
                    composable("thankYou") {
                        val reporter = koinInject<AttributionReporter>()
                        ThankYouScreen(
                            checkoutViewModel = koinViewModel(viewModelStoreOwner = this@CheckoutActivity),
                            onTrackScreenEnter = { NavigateAction(reporter, 13).invoke() },
                            onClose = { FinishActivity(this@CheckoutActivity, 0).invoke() },
                        )
                    }
                }
            }
        }
    }
}
