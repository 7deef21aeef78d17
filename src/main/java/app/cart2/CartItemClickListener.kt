package app.cart2

import android.view.View
import app.cart.callbacks.CartActionRunnable
import app.cart.callbacks.CartProductActionCallback
import app.install.AnalyticsTracker
import app.repository2.AppUtils
import cart.CartCustomItemUiModel
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.services.order.OrderPlacer
import com.quarera.pelredor.ui.main.prepareNavigation
import popup.MenuBuilder
import popup.MenuStyle

/**
 * kind 0 opens the item's action menu; any other value opens the designer for the item.
 */
internal class CartItemClickListener(
  private val holder: CartItemViewHolder,
  private val cartUiModel: CartCustomItemUiModel,
  private val kind: Int,
) : View.OnClickListener {

  override fun onClick(v: View) {
    val c1 = cartUiModel
    val b1 = holder
    when (kind) {

      0 -> {

        val adapter = b1.adapter
        val fragment = adapter.fragment as CartFragment
        val h1 = c1.productId
        // Products whose id contains "poster" get a custom popup and no change-product action.
        val poster = h1.contains("poster")
        val menu = if (poster) {
          val activity = fragment.requireActivity()
          val builder = MenuBuilder(activity)
          builder.setAnchor(v)
          val widthPixels = fragment.resources.displayMetrics.widthPixels
          builder.layoutRes = R.layout.poster_product_menu_layout
          builder.textViewId = R.id.text
          builder.style = MenuStyle.DEFAULT
          builder.isModal = false
          builder.build()
        } else {
          CartFragment.createChangeProductMenu(fragment, v)
        }
        val map = menu.menuActions
        val runnable = CartActionRunnable(poster, fragment, c1, c1)
        // Actions are keyed by view id, and all of them must be registered before the menu is
        // shown.
        map[R.id.addInAnotherSizeLayout] = runnable
        if (!poster) {
          val changeCallback = CartProductActionCallback(fragment, c1, 4)
          map[R.id.changeProduct] = changeCallback
        }
        val cropCallback = CartProductActionCallback(c1, fragment)
        map[R.id.cropLayout] = cropCallback
        val removeCallback = CartProductActionCallback(fragment, c1, 6)
        map[R.id.removeLayout] = removeCallback
        menu.show(v)
        val analytics = fragment.analytics
        val f = c1.cartItemId
        // The tap is tracked after the menu is shown, using the item id, product id and current
        // order id.
        val orderId = (fragment.orderPlacer.value as OrderPlacer).orderId
        (analytics as AnalyticsTracker).trackCartTitleTapped(f, h1, orderId)
        return
      }

      else -> {
        val adapter = b1.adapter
        val fragment = adapter.fragment as CartFragment
        val appUtils: AppUtils = fragment.prepareNavigation()
        val view1 = fragment.requireView()
        val f = c1.cartItemId
        val h1 = c1.productId
        val c3 = c1.productPageId
        // Among the optional arguments only the cart item id is set, so the designer edits this
        // line.
        appUtils.navigateToDesigner(
          view1,
          h1,
          c1.designId,
          c3,
          c1.minDpi,
          null,
          null,
          null,
          f,
        )
        val analytics = fragment.analytics
        val g = c1.imageUriString
        val s = (fragment.orderPlacer.value as OrderPlacer).orderId
        val h2 = c1.productId
        (analytics as AnalyticsTracker).trackCartPhotoTapped(s, g, h2)
        return
      }
    }
  }
}
