package cart

import kotlinx.coroutines.flow.MutableStateFlow

/** The image URIs currently in the cart. */
class CartItemsRepository {

    val cartItems = MutableStateFlow<List<String>>(emptyList())
}
