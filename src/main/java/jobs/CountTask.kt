package jobs

import app.cart.CartViewModel
import com.quarera.pelredor.ui.cart.CartFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The cart changed (its version): the cart's discount header shows the cart's new total, once the
 * cart has one. With no view, nothing is shown.
 */
class CountTask(
    private val fragment: CartFragment,
    private val version: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val summary = (fragment.cartViewModel() as CartViewModel).cartSummary.value ?: return
        fragment.binding?.dynamicPriceHeader?.showPriceInstant(summary.first)
    }
}
