/*
 * Handles taps on a cart row and picks its behaviour from a kind code fixed at construction. Kind
 * 0 opens a pop-up menu anchored on the tapped view, maps its entries to callbacks that carry the
 * fragment and cart item, shows it and reports the title tap. Any other kind opens the designer
 * for the item's product, design and page, passing the cart item id, and then reports the photo
 * tap. Both paths reach the fragment through the holder's adapter and read the order id from the
 * fragment's order placer when logging.
 */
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

internal class CartItemClickListener(
  private val holder: CartItemViewHolder,
  private val cartUiModel: CartCustomItemUiModel,
  private val kind: Int,
) : View.OnClickListener {

  override fun onClick(v: View) {
    when (kind) {

      0 -> {

        val adapter = holder.adapter
        val fragment = adapter.fragment as CartFragment
        val productId = cartUiModel.productId
        // Products whose id contains "poster" get a menu built here from the poster layout, and
        // all others use the fragment's change-product menu. For example, an id such as
        // "poster_a3" takes the first branch.
        val poster = productId.contains("poster")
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
        // Callbacks are put into the menu's action map by view id before show is called, so every
        // entry has its action when the menu appears.
        val map = menu.menuActions
        val runnable = CartActionRunnable(poster, fragment, cartUiModel, cartUiModel)
        map[R.id.addInAnotherSizeLayout] = runnable
        // The change-product entry is mapped only for non-poster products. The
        // add-in-another-size, crop and remove entries are mapped for both kinds of product.
        if (!poster) {
          val changeCallback = CartProductActionCallback(fragment, cartUiModel, 4)
          map[R.id.changeProduct] = changeCallback
        }
        val cropCallback = CartProductActionCallback(cartUiModel, fragment)
        map[R.id.cropLayout] = cropCallback
        val removeCallback = CartProductActionCallback(fragment, cartUiModel, 6)
        map[R.id.removeLayout] = removeCallback
        menu.show(v)
        val analytics = fragment.analytics
        val cartItemId = cartUiModel.cartItemId
        val orderId = (fragment.orderPlacer.value as OrderPlacer).orderId
        (analytics as AnalyticsTracker).trackCartTitleTapped(cartItemId, productId, orderId)
        return
      }

      else -> {
        val adapter = holder.adapter
        val fragment = adapter.fragment as CartFragment
        val appUtils: AppUtils = fragment.prepareNavigation()
        val rootView = fragment.requireView()
        val cartItemId = cartUiModel.cartItemId
        val productId = cartUiModel.productId
        val productPageId = cartUiModel.productPageId
        // Three arguments are passed as null, and the cart item id goes last after them.
        // Navigation is started before the photo tap is logged.
        appUtils.navigateToDesigner(
          rootView,
          productId,
          cartUiModel.designId,
          productPageId,
          cartUiModel.minDpi,
          null,
          null,
          null,
          cartItemId,
        )
        val analytics = fragment.analytics
        val imageUri = cartUiModel.imageUriString
        val orderId = (fragment.orderPlacer.value as OrderPlacer).orderId
        val tappedProductId = cartUiModel.productId
        (analytics as AnalyticsTracker).trackCartPhotoTapped(orderId, imageUri, tappedProductId)
        return
      }
    }
  }
}
