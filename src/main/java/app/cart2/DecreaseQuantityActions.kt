package app.cart2

import app.cart.CartViewModel
import cart.CartCustomItemUiModel
import cart.CartUiModel
import com.quarera.pelredor.ui.cart.CartFragment

// The stepper's decrease tap of the cart rows. Their bodies were kinds 17 and 18 of the R8 group
// app.actions.DispatchTask; the cart view model's decreaseQuantity lowers the quantity, or at 1
// asks for the removal (the row then shows its remove view).

/** A custom row's decrease tap (DispatchTask kind 17). */
class CartItemDecreaseAction(
    private val holder: CartItemViewHolder,
    private val product: CartCustomItemUiModel,
) : () -> Unit {
    override fun invoke() {
        // A quantity below 1 ignores the tap.
        if (product.quantity >= 1) {
            val listener = holder.adapter
            val viewModel = (listener.fragment as CartFragment).cartViewModel()
            val cartItemId = product.cartItemId
            val imageUriString = product.imageUriString
            (viewModel as CartViewModel).decreaseQuantity(cartItemId, imageUriString)
        }
    }
}

/** A print row's decrease tap (DispatchTask kind 18). */
class ItemDecreaseAction(
    private val holder: ProductViewHolder,
    private val bundle: CartUiModel,
) : () -> Unit {
    override fun invoke() {
        // This is the same rule as for the custom rows. A row with quantity below 1 ignores the tap.
        if (bundle.quantity >= 1) {
            val listener = holder.adapter
            val viewModel = (listener.fragment as CartFragment).cartViewModel()
            val cartItemId = bundle.cartItemId
            val imageUriString = bundle.imageUriString
            (viewModel as CartViewModel).decreaseQuantity(cartItemId, imageUriString)
        }
    }
}
