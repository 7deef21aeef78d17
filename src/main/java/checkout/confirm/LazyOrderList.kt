/*
 * Supplies the confirmation item list as a reusable LazyListScope lambda. It emits one item per
 * entry of details.detailedPrice, then a savings row and a coupon row, each only when
 * PriceFormatter returns a value for it.
 */
package checkout.confirm

import androidx.compose.foundation.lazy.LazyListScope
import app.checkout2.ScreenLambda
import app.checkout.ui2.ComposeSlotLambda
import checkout2.CheckoutInputDomainModel
import checkout2.PriceFormatter

class LazyOrderList(
    private val details: CheckoutInputDomainModel,
    private val onItemSelected: (String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Both the item count and the item contents come from detailedPrice, so the list length
        // always matches the price entries.
        scope.items(details.detailedPrice.size, itemContent = ItemListLambda(details.detailedPrice, onItemSelected, details, 0))

        PriceFormatter.getSavingsText(details)?.let { savings ->
            scope.item { ScreenLambda(savings, details) }
        }

        PriceFormatter.couponAmountPair(details)?.let { (appliedCode, discountedAmount) ->
            scope.item { ComposeSlotLambda(appliedCode, discountedAmount, details) }
        }
    }
}
