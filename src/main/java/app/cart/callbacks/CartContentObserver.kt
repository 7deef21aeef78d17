package app.cart.callbacks

import app.cart.CartViewModel
import com.quarera.pelredor.ui.cart.CartFragment
import app.cart2.CartListRenderer
import cart.CartItemDomainModel
import errors.ErrorReporter
import progress.CartListLoading
import progress.ErrorFailure
import progress.Outcome
import progress.Progress
import progress.Success

/**
 * One instance performs one callback. Mode 0 logs the item count, and any other mode renders the
 * cart content outcome.
 */
class CartContentObserver(
    // Holds a reference to the CartFragment instance to access its properties and methods.
    val fragment: CartFragment,
    // Selects which of the cart callbacks this instance performs.
    val mode: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (mode) {
            // A null count logs nothing. Any non-null value must be an Int, or the cast throws.
            0 -> {
                // Logs an analytics event if the number of items is not null.
                (value as Int?)?.let { numberOfItems ->
                    fragment.analytics.logEvent(
                        "ui_cart_contentDataDisplayed",
                        mapOf("numberOfItems" to numberOfItems)
                    )
                }
            }

            else -> {
                // A null outcome means an empty cart, not an error. It is handled in the else
                // branch below.
                val outcome = value as Outcome<*>?
                if (outcome != null) {
                    when (outcome) {
                        is Success -> fragment.bindingHolder.withBinding(
                            CartListRenderer(outcome.data as List<CartItemDomainModel>?, fragment)
                        )

                        is Progress -> fragment.requiredBinding.stateLayout.showLoading(null)

                        is ErrorFailure -> {
                            // The failure is logged before the error state is shown. The footer is
                            // then updated, the same way the empty branch does it.
                            ErrorReporter.report(false, outcome.throwable)
                            fragment.requiredBinding.stateLayout.showError()
                            fragment.updateFooter()
                        }

                        is CartListLoading -> Unit
                    }
                } else {
                    // No cart content: show the empty state and drop the last content.
                    fragment.requiredBinding.stateLayout.showEmpty(null)
                    // lastContent is cleared before updateFooter runs, so the footer update
                    // happens after the content is dropped.
                    (fragment.cartViewModel() as CartViewModel).lastContent = null
                    fragment.updateFooter()
                }
            }
        }
    }
}
