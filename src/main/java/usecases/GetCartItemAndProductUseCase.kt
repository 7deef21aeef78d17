package usecases

import cart.CartItemDomainModel
import cartrepo.CartRepository
import com.quarera.core.model.product.ProductDomainModel
import products.ProductsRepository

/** A cart item with its product; null when the item is gone or its product is not loaded. */
class GetCartItemAndProductUseCase(
    private val cartRepository: CartRepository,
    private val productsRepository: ProductsRepository,
) {
    suspend operator fun invoke(cartItemId: String): Pair<CartItemDomainModel, ProductDomainModel>? {
        val item = cartRepository.getCartItem(cartItemId).unwrap() as CartItemDomainModel? ?: return null
        val product = productsRepository.products.value?.products?.firstOrNull { it.id == item.productId } ?: return null
        return item to product
    }
}
