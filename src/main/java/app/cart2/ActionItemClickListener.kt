package app.cart2

import android.view.View
import app.items.ActionItem

/**
 * Runs an item's action on a tap, e.g. the cart footer's add-products button (its body was kind 8 of
 * the R8 click group app.listeners.ClickHandler).
 */
class ActionItemClickListener(private val item: ActionItem) : View.OnClickListener {
    override fun onClick(v: View) {
        item.action()
    }
}
