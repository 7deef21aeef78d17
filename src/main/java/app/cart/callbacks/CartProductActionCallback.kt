/*
 * Runs one cart item menu action chosen by mode, then records an analytics event with the item's
 * cart id, product id and the current order id. Modes 0 and 1 open the showcase to change the size
 * or add another size, 2 launches ProductChangeAction, 3 and any mode above 5 ask to remove the
 * item, 4 opens the change product view and 5 opens the designer. Modes 4, 5 and any mode above 5
 * cast the item to CartCustomItemUiModel and throw for any other item type.
 */
package app.cart.callbacks

import com.quarera.pelredor.ui.main.prepareNavigation
import com.quarera.services.order.OrderPlacer
import actions.ClickAction
import cart.CartCustomItemUiModel
import cart.CartItemBase as CartItem
import coroutines.launchWithViewLifecycle
import com.quarera.pelredor.ui.cart.CartFragment
import app.permissions.ProductChangeAction
import app.showcase.ProductAnalyticsEvent
import app.showcase.ProductChangeType

/**
 * Performs one of the menu actions for a product item within the cart.
 */
class CartProductActionCallback(val fragment: CartFragment, val item: CartItem, val mode: Int) :
    ClickAction {

    // Opens the designer for a custom item.
    constructor(item: CartItem, fragment: CartFragment) : this(fragment, item, 5)

    override fun onAction() {
        when (mode) {
            0 -> {
                CartFragment.showShowcase(fragment, item, ProductAnalyticsEvent.PRODUCT_CHANGE_PRODUCT)
                // orderPlacer.value is cast to OrderPlacer in every branch, so it must hold one
                // for any menu action to be tracked.
                fragment.analytics.trackCartChangeSizeTapped(
                    item.cartItemId,
                    item.productId,
                    (fragment.orderPlacer.value as OrderPlacer).orderId
                )
            }

            1 -> {
                CartFragment.showShowcase(fragment, item, ProductAnalyticsEvent.PRODUCT_ADD_IN_ANOTHER_SIZE)
                fragment.analytics.trackCartAddAnotherSizeTapped(
                    item.cartItemId,
                    item.productId,
                    (fragment.orderPlacer.value as OrderPlacer).orderId
                )
            }

            2 -> {
                // The change is launched with the fragment and item, then tracked with
                // trackZensaTixTapped, the same event as the designer path in mode 5.
                fragment.launchWithViewLifecycle(ProductChangeAction(fragment, item))
                fragment.analytics.trackZensaTixTapped(
                    item.cartItemId,
                    item.productId,
                    (fragment.orderPlacer.value as OrderPlacer).orderId
                )
            }

            3 -> {
                CartFragment.showRemoveItemDialog(
                    fragment,
                    item.cartItemId,
                    item.imageUriString,
                    item.productId
                )
                fragment.analytics.trackCartRemoveMenuTapped(
                    item.cartItemId,
                    item.productId,
                    (fragment.orderPlacer.value as OrderPlacer).orderId
                )
            }

            4 -> {
                val customItem = item as CartCustomItemUiModel
                CartFragment.showChangeProductView(fragment, customItem, ProductChangeType.CHANGE_PRODUCT_AND_SIZE)
                // Tracked with the same change-size event as mode 0, though this path opens the
                // product-and-size change view.
                fragment.analytics.trackCartChangeSizeTapped(
                    customItem.cartItemId,
                    customItem.productId,
                    (fragment.orderPlacer.value as OrderPlacer).orderId
                )
            }

            5 -> {
                val customItem = item as CartCustomItemUiModel
                // prepareNavigation returns the navigator used below; requireView throws if the
                // fragment has no view.
                val navigator = fragment.prepareNavigation()
                val view = fragment.requireView()
                // Only the custom item's ids and minDpi are passed; the three other designer
                // arguments stay null and the cart item id goes last.
                navigator.navigateToDesigner(
                    view,
                    customItem.productId,
                    customItem.designId,
                    customItem.productPageId,
                    customItem.minDpi,
                    null,
                    null,
                    null,
                    customItem.cartItemId
                )
                fragment.analytics.trackZensaTixTapped(
                    customItem.cartItemId,
                    customItem.productId,
                    (fragment.orderPlacer.value as OrderPlacer).orderId
                )
            }

            else -> {
                val customItem = item as CartCustomItemUiModel
                CartFragment.showRemoveItemDialog(
                    fragment,
                    customItem.cartItemId,
                    customItem.imageUriString,
                    customItem.productId
                )
                fragment.analytics.trackCartRemoveMenuTapped(
                    customItem.cartItemId,
                    customItem.productId,
                    (fragment.orderPlacer.value as OrderPlacer).orderId
                )
            }
        }
    }
}
