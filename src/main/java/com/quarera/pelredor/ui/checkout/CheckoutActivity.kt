package com.quarera.pelredor.ui.checkout

import androidx.activity.ComponentActivity

/**
 * Host of the checkout screens (customer information, store selection, order recap, payment, thank
 * you), started by the main screen and the cart. The screens scope their view models to it
 * (viewModelStoreOwner) and the payment processors start from it.
 */
class CheckoutActivity : ComponentActivity()
