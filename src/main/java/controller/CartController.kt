package controller

import com.quarera.pelredor.ui.cart.CartFragment
import products.ProductsRepository

/** The cart screen's controller over the product catalog; CartFragment creates it in setupViews. */
class CartController(val fragment: CartFragment, val productsRepository: ProductsRepository)
