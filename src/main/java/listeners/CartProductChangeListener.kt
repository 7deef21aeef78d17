package listeners

import app.showcase.ProductChangeListener
import com.quarera.pelredor.ui.cart.CartFragment

/** The cart as the showcase's product change listener (set between onStart and onStop). */
class CartProductChangeListener(val fragment: CartFragment) : ProductChangeListener
