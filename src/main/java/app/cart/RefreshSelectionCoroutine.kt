/*
 * Pushes refreshed cart data into the CartViewModel's observable state: prices are recomputed per
 * product from summed quantities, the currency is taken from the first product, and a
 * square-conversion hint is derived. refresh publishes cart items, selected items and the hint in
 * that order; clearAndUpdate empties the view model's item lists and updates the id states for the
 * given ids.
 */
package app.cart

import app.common.CommonUtils
import cart.CartItemDomainModel as CartItem
import com.quarera.core.model.product.ProductDomainModel
import pricing.PriceCalculator
import progress.Success
import selection.domain.SelectedItemDomainModel

internal class RefreshSelectionCoroutine(val cart: CartViewModel) {
    suspend fun refresh(itemsData: ItemsData) {
        val products = itemsData.products
        val localCartItems = itemsData.cartItems as List<CartItem>
        val groupedItemsByProduct = localCartItems.groupBy { it.productId }
        // The price uses the total quantity per product, e.g. two items of product P with
        // quantities 2 and 3 are priced together for 5; an unknown product yields a null price.
        val newPrices = groupedItemsByProduct.map { (id, items) ->
            val quantity = items.sumOf { it.quantity }
            val price = CartViewModel.findProduct(products, id)?.let { PriceCalculator.productPrice(it, quantity) }
            Pair(id, price)
        }
        // Prices are updated in place on the existing cart items
        val cartItems = localCartItems.map {
            val updatedPrice = newPrices.find { x -> x.first == it.productId }
            // Items keep their old price when none was found, and keep their currency when there
            // are no products.
            it.price = updatedPrice?.second ?: it.price
            it.currency = products.products.firstOrNull()?.price?.currency ?: it.currency
            it
        }
        val cartItemsToProducts = CartViewModel.mapItemsToMainProducts(cart.cartItems, products)
        val productsWithAspectRatios: List<ProductDomainModel> = products.products
        val sizes = products.products
        val actualProduct = sizes.firstOrNull { it.id == cart.cartItems.firstOrNull()?.productId }
        val actualAspectRatio = actualProduct?.label?.shortName
        val minimumAspectRatio = cartItemsToProducts.values.firstOrNull()?.label?.shortName
        // The hint info exists only when both the actual product and the first mapped product have
        // a short name.
        val paperAspectRatioInfo = actualAspectRatio?.let { ar -> minimumAspectRatio?.let { mar -> ConvertToSquareInfo(cartItemsToProducts.size, ar, mar) } }
        // The flag is true only with local items, a square candidate in cart.cartItems and a
        // positive quantity, which is the size of the product mapping.
        val cartAspectRatios = if (localCartItems.isNotEmpty()) {
            val cartItem = cart.cartItems.firstOrNull { CommonUtils.isSquareCandidate(it) }
            cartItem?.let {
                paperAspectRatioInfo?.let {
                    Pair(paperAspectRatioInfo.quantity > 0, paperAspectRatioInfo)
                }
            } ?: Pair(false, null)
        } else Pair(false, null)
        val generalPrices = itemsData.selectedItems as List<SelectedItemDomainModel>
        cart.cartSource.value = Success(cartItems)
        cart.selectedImages.value = Success(generalPrices)
        cart.squareConversionHint.value = cartAspectRatios
    }

    suspend fun clearAndUpdate(list: List<String>) {
        cart.addedItems.clear()
        cart.cartItems.clear()
        cart.photoService.updateIdStates(true, *list.toTypedArray())
    }
}
