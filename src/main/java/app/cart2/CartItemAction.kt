/*
 * Bundles one cart row's holder and item with a kind code into a no-argument callback, so one
 * class can serve several row actions. Each call reaches the fragment through the holder's adapter
 * and then acts on the current cart item. Kind 0 raises the item's quantity through the cart view
 * model. Kinds 1 and 2 only report long presses on the increase and decrease controls to
 * analytics. Any other kind deletes the item and then reports the removal. Analytics calls read
 * the order id from the fragment's order placer at the moment of the call.
 */
package app.cart2

import app.cart.CartOps
import app.cart.CartViewModel
import app.install.AnalyticsTracker
import cart.CartCustomItemUiModel
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.services.order.OrderPlacer

internal class CartItemAction(
  private val holder: CartItemViewHolder,
  private val cartItem: CartCustomItemUiModel,
  private val kind: Int,
) : () -> Unit {
  override fun invoke() {
    // Kind is fixed at construction, and any value other than 0, 1 or 2 falls to the delete
    // branch, so 3 and -1 both remove the item.
    when (kind) {
      0 -> {
        val adapter = holder.adapter
        // The casts to CartFragment and CartViewModel throw ClassCastException if the adapter's
        // fragment or its view model is of another type.
        val cartOps: CartOps = (adapter.fragment as CartFragment).cartViewModel()
        val cartItemId = cartItem.cartItemId
        val imageUri = cartItem.imageUriString
        (cartOps as CartViewModel).increaseQuantity(cartItemId, imageUri)
        return
      }

      1 -> {
        val adapter = holder.adapter
        val fragment = adapter.fragment as CartFragment
        val analytics = fragment.analytics
        val orderId = (fragment.orderPlacer.value as OrderPlacer).orderId
        val cartItemId = cartItem.cartItemId
        val imageUri = cartItem.imageUriString
        val productId = cartItem.productId
        val quantity = cartItem.quantity
        (analytics as AnalyticsTracker).trackQuantityIncreaseLongPressed(orderId, quantity, cartItemId, imageUri, productId)
        return
      }

      2 -> {
        val adapter = holder.adapter
        val fragment = adapter.fragment as CartFragment
        val analytics = fragment.analytics
        val orderId = (fragment.orderPlacer.value as OrderPlacer).orderId
        val cartItemId = cartItem.cartItemId
        val imageUri = cartItem.imageUriString
        val productId = cartItem.productId
        val quantity = cartItem.quantity
        (analytics as AnalyticsTracker).trackQuantityDecreaseLongPressed(
          orderId,
          quantity,
          cartItemId,
          imageUri,
          productId,
        )
        return
      }

      else -> {
        val adapter = holder.adapter
        val fragment = adapter.fragment as CartFragment
        val cartOps: CartOps = fragment.cartViewModel()
        val cartItemId = cartItem.cartItemId
        val imageUri = cartItem.imageUriString
        (cartOps as CartViewModel).deleteCartItem(cartItemId, imageUri)
        val analytics = fragment.analytics
        val orderId = (fragment.orderPlacer.value as OrderPlacer).orderId
        val productId = cartItem.productId
        val removedImageUri = cartItem.imageUriString
        (analytics as AnalyticsTracker).trackCartRemoveTapped(orderId, removedImageUri, productId)
        return
      }
    }
  }

}
