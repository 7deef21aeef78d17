/*
 * Runs one of two cart menu actions chosen by mode: mode 0 asks the user to confirm clearing the
 * cart, and any other mode opens help after prepareNavigation.
 */
package app.cart.callbacks

import com.quarera.pelredor.ui.main.prepareNavigation
import actions.ClickAction
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.cart.CartFragment
import app.cart.CartViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.repository2.AppUtils

class CartMenuCallback(val fragment: CartFragment, val mode: Int) : ClickAction {

    override fun onAction() {
        when (mode) {
            0 -> {
                // Asks the user to confirm clearing the cart.
                val builder = MaterialAlertDialogBuilder(fragment.requireActivity())
                val title = fragment.resources.getString(R.string.clear_cart_items_dialog_title)
                builder.setTitle(title)
                builder.setMessage(fragment.getString(R.string.clear_cart_items_dialog_message))
                // Only the positive button clears the cart through CartViewModel; the negative one
                // just dismisses.
                builder.setPositiveButton(
                    fragment.getString(R.string.clear_cart_items_dialog_positive_button),
                    { _, _ -> (fragment.cartViewModel() as CartViewModel).clearCart() }
                )
                builder.setNegativeButton(
                    fragment.getString(R.string.clear_cart_items_dialog_negative_button),
                    { dialog, _ -> dialog.dismiss() }
                )
                // Create the dialog and display it to the user.
                builder.create().show()
                // Logged right after the dialog is shown and before the user answers, so it
                // records taps rather than cleared carts; numberOfItems is the adapter's item
                // count at that moment.
                fragment.analytics.logEvent(
                    "ui_cart_clearCartButtonTapped",
                    mapOf("numberOfItems" to fragment.cartAdapter.items.size)
                )
            }

            else -> {
                fragment.prepareNavigation()
                AppUtils.openHelp(fragment.requireActivity())
            }
        }
    }
}
