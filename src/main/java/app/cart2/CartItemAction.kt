package app.cart2

import app.cart.CartOps
import app.cart.CartViewModel
import app.install.AnalyticsTracker
import cart.CartCustomItemUiModel
import cart.CartCustomItemUiModel as CartItemUiModel
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.services.order.OrderPlacer

/**
 * kind 0 increases the quantity, 1 and 2 only track long presses, and any other value removes the
 * item and tracks the removal.
 */
internal class CartItemAction(
  private val holder: CartItemViewHolder,
  private val cartItem: CartCustomItemUiModel,
  private val kind: Int,
) : () -> Unit {
  override fun invoke() {
    when (kind) {
      0 -> {
        val adapter = holder.adapter
        val c2: CartItemUiModel = cartItem
        val cartOps: CartOps = (adapter.fragment as CartFragment).cartViewModel()
        val s = c2.cartItemId
        val s2 = c2.imageUriString
        (cartOps as CartViewModel).increaseQuantity(s, s2)
        return
      }

      1 -> {
        val adapter = holder.adapter
        val c2: CartItemUiModel = cartItem
        val fragment = adapter.fragment as CartFragment
        val analytics = fragment.analytics
        val s = (fragment.orderPlacer.value as OrderPlacer).orderId
        val s2 = c2.cartItemId
        val s3 = c2.imageUriString
        val s4 = c2.productId
        val m = c2.quantity
        (analytics as AnalyticsTracker).trackQuantityIncreaseLongPressed(s, m, s2, s3, s4)
        return
      }

      2 -> {
        val adapter = holder.adapter
        val c2: CartItemUiModel = cartItem
        val fragment = adapter.fragment as CartFragment
        val analytics = fragment.analytics
        val s = (fragment.orderPlacer.value as OrderPlacer).orderId
        val s2 = c2.cartItemId
        val s3 = c2.imageUriString
        val s4 = c2.productId
        val m = c2.quantity
        (analytics as AnalyticsTracker).trackQuantityDecreaseLongPressed(
          s,
          m,
          s2,
          s3,
          s4,
        )
        return
      }

      else -> {
        val adapter = holder.adapter
        val c2: CartItemUiModel = cartItem
        val fragment = adapter.fragment as CartFragment
        val cartOps: CartOps = fragment.cartViewModel()
        val s = c2.cartItemId
        val s2 = c2.imageUriString
        (cartOps as CartViewModel).deleteCartItem(s, s2)
        val analytics = fragment.analytics
        val s3 = (fragment.orderPlacer.value as OrderPlacer).orderId
        val s4 = c2.productId
        val s5 = c2.imageUriString
        (analytics as AnalyticsTracker).trackCartRemoveTapped(s3, s5, s4)
        return
      }
    }
  }

}
