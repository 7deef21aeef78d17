/*
 * Adapts the view model's findProductName lookup into a plain (String) -> Any? function.
 */
package checkout.confirm

import app.checkout4.CheckoutCustomerInfoViewModel

class StringForwarder(
    private val delegate: CheckoutCustomerInfoViewModel
) : (String) -> Any? {
    override fun invoke(productId: String): Any? = delegate.findProductName(productId)
}
