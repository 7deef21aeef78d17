package app.permissions

import app.cart.CartViewModel
import cart.CartItemBase
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.pelredor.ui.crop.CropDialogFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The cart item menu's crop entry: the cropper opens over the cart for the item, once the cart
 * confirms the item is still in it (an item removed meanwhile opens nothing).
 */
class ProductChangeAction(
    private val fragment: CartFragment,
    private val item: CartItemBase,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val inCart = (fragment.cartViewModel() as CartViewModel).isInCart(item.cartItemId).unwrap() as Boolean?
        if (inCart == true) {
            CropDialogFragment.show(fragment.parentFragmentManager, item.cartItemId, item.productId)
        }
    }
}
