package app.cart2

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.cart.callbacks.CartMenuCallback
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.cart.CartFragment
import popup.MenuBuilder
import popup.MenuStyle

/**
 * The cart toolbar's menu button (its body was kind 6 of the R8 click group
 * app.ui.listeners.ClickDispatcher).
 */
class CartMenuClickListener(
    private val fragment: CartFragment,
    private val anchor: AppCompatImageView,
) : View.OnClickListener {

    // Builds a new menu popup on every tap, anchored to the tapped image view.
    override fun onClick(v: View) {
        val menu = MenuBuilder(fragment.requireActivity())
        menu.setAnchor(anchor)
        val widthPixels = fragment.requireActivity().resources.displayMetrics.widthPixels
        menu.layoutRes = R.layout.cart_menu_layout
        menu.textViewId = R.id.clearCartTextView
        menu.style = MenuStyle.DROPDOWN
        // The popup is modal, so it closes only through its own actions.
        menu.isModal = true
        val popup = menu.build()
        val clickListeners = popup.menuActions
        // Both menu rows share the fragment; the index 0 or 1 picks the action.
        clickListeners[R.id.clearCartLayout] = CartMenuCallback(fragment, 0)
        clickListeners[R.id.faqLayout] = CartMenuCallback(fragment, 1)
        popup.show(anchor)
    }
}
