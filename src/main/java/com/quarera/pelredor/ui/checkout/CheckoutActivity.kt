package com.quarera.pelredor.ui.checkout

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.checkout.recap.OrderRecapScreen
import app.theme.AppTheme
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
                        CustomerInfoScreen(onContinueClicked = { navController.navigate("orderRecap") }, onTrackScreenEnter = {})
                    }
                    composable("orderRecap") {
                        OrderRecapScreen(onGoToPaymentClicked = {}, onTrackScreenEnter = {})
                    }
                }
            }
        }
    }
}
