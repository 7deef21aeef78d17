package callbacks

import app.showcase.AddProductInAnotherSizeListener
import com.quarera.pelredor.ui.cart.CartFragment

/**
 * The cart as the showcase's add-in-another-size listener (set between onStart and onStop).
 * [kind] 0 is the cart's.
 */
class AnotherSizeListener(val fragment: CartFragment, val kind: Int) : AddProductInAnotherSizeListener
