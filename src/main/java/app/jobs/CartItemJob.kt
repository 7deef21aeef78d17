package app.jobs

import app.permissions.ProductChangeAction
import cart.CartUiModel
import com.quarera.pelredor.ui.cart.CartFragment
import kotlinx.coroutines.CoroutineScope

/** A print row's photo tap: the photo opens in the cropper over the cart, as the menu's crop entry does. */
class CartItemJob(
    private val fragment: CartFragment,
    private val item: CartUiModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = ProductChangeAction(fragment, item).invoke(scope)
}
