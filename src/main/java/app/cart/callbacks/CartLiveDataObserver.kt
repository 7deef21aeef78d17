/*
 * Observes several cart LiveData streams with one class; mode picks both the value type it expects
 * and the view it updates. Mode 0 sets the total price and a struck-through previous price, 1 the
 * item count, 2 the toolbar banner, 3 launches a CountTask, 4 the cart limit warning, and any
 * other mode the showcase products. A value of another type fails the cast and throws. Mode 0 also
 * reads the cart source, the products repository and PriceCalculator to work out what the 4x6
 * prints would cost without the quantity discount.
 */
package app.cart.callbacks

import android.graphics.Paint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import app.cart.CurrencyInfo
import app.cart.CartViewModel
import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.cart.CartFragment
import jobs.CountTask
import app.feature.CartLimit
import mathutil.MathUtils
import cart.CartItemDomainModel as CartEntry
import pricing.PriceCalculator
import coroutines.launchWithViewLifecycle
import com.quarera.pelredor.ui.main.repositories
import java.util.Locale

class CartLiveDataObserver(
    val fragment: CartFragment,
    val mode: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                val pair = value as Pair<*, *>
                val price = (pair.first as Number).toDouble()
                val currency = pair.second as CurrencyInfo
                // Locale.US makes the total always use a dot as decimal separator, with two
                // places, e.g. 12.5 shows as 12.50.
                fragment.requiredBinding.totalPriceTextView.text = fragment.getString(
                    R.string.checkout_price,
                    currency.symbol,
                    String.format(Locale.US, "%.2f", price)
                )
                val total = price.toFloat()

                // Calculate total quantity of "print_4x6" items
                @Suppress("UNCHECKED_CAST")
                val totalPrints = ((fragment.cartViewModel() as CartViewModel).cartSource.value?.unwrap() as List<CartEntry>?)
                    .orEmpty()
                    .filter { it.productId == "print_4x6" }
                    .sumOf { it.quantity }
                    .takeIf { it > 0 }

                // Show the price before discount only if at least one print is in the cart
                if (totalPrints != null) {
                    // Throws if products are not loaded yet, or if none has the id print_4x6,
                    // while prints are in the cart.
                    val product = requireNotNull(
                        fragment.repositories().productsRepository().products.value
                            ?.products?.firstOrNull { it.id == "print_4x6" }
                    )
                    // The discounted print price is dropped when it equals the whole displayed
                    // total as a float, and the previous price is then hidden.
                    val discountedPriceInfo = PriceCalculator.calculatePrice(product, totalPrints, 0)
                        .takeIf { it.first.toFloat() != total }
                    if (discountedPriceInfo != null) {
                        val (discountedTotal, currencySymbol) = discountedPriceInfo
                        // Example: total 12.50 with prints at base 15.00 and discounted 10.00
                        // gives savings 5.00, so the struck-through previous price reads 17.50.
                        val savings = (PriceCalculator.calculateBasePrice(product, totalPrints).first -
                            discountedTotal).toFloat()
                        // Savings that round to 0.00 show no previous price.
                        if (MathUtils.round(savings, 2) == 0.0f) {
                            fragment.hidePreviousPrice()
                        } else {
                            val originalTotal = total + savings
                            fragment.binding?.let { binding ->
                                val previousPrice = binding.previousPriceTextView
                                previousPrice.visibility = View.VISIBLE
                                previousPrice.text = previousPrice.context.resources.getString(
                                    R.string.showcase_price,
                                    currencySymbol,
                                    String.format(Locale.US, "%.2f", originalTotal)
                                )
                                // The OR keeps the view's other paint flags while adding the
                                // strike-through.
                                previousPrice.paintFlags = previousPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            }
                        }
                    } else {
                        fragment.hidePreviousPrice()
                    }
                } else {
                    fragment.hidePreviousPrice()
                }
            }

            1 -> {
                val count = value as Int
                // count both picks the plural form and fills the format argument.
                fragment.requiredBinding.totalNumberItemsTextView.text =
                    fragment.resources.getQuantityString(R.plurals.items_quantity, count, count)
            }

            2 -> {
                val imageResource = value as Int
                fragment.requiredBinding.toolbar.bannerImageView.setImageResource(imageResource)
            }

            3 -> {
                val count = value as Int
                fragment.launchWithViewLifecycle(CountTask(fragment, count))
            }

            4 -> {
                val limit = value as CartLimit
                fragment.binding?.let { binding ->
                    val warningText = binding.cartLimitWarningMessageTextView
                    val warningView = binding.cartLimitLinearLayout
                    // A missing itemsLimit is shown as 0.
                    val maxItems = limit.itemsLimit ?: 0
                    // The price limit takes precedence: when both limits are exceeded only the
                    // price warning is shown.
                    if (limit.isPriceLimitExceeded()) {
                        warningView.visibility = View.VISIBLE
                        // The currency is the second value of cartSummary; before a summary exists
                        // the symbol argument is null.
                        val currency = (fragment.cartViewModel() as CartViewModel).cartSummary.value?.second
                        // %.0f prints the price limit with no decimals, e.g. 149.6 shows as 150; a
                        // missing limit prints 0.
                        warningText.text = fragment.getString(
                            R.string.cart_price_limit_warning,
                            currency?.symbol,
                            String.format(Locale.US, "%.0f", limit.priceLimit ?: 0f)
                        )
                    } else if (limit.isItemsLimitExceeded()) {
                        warningView.visibility = View.VISIBLE
                        warningText.text = fragment.resources
                            .getQuantityString(R.plurals.cart_items_limit_warning, maxItems, maxItems)
                    } else {
                        warningView.visibility = View.GONE
                    }
                }
            }

            else -> {
                val products = value as ProductsDomainModel
                fragment.requiredBinding.showcaseView.setAvailableProducts(products)
            }
        }
    }
}
