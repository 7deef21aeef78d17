package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import actions.ClickAction

/**
 * A popup menu inflated from a layout. Each entry of [menuActions] maps a view id of the layout to
 * the action its tap runs; the menu closes before the action runs. Entries without an action are
 * hidden. A modal menu closes only through its entries (and back); another closes on a tap outside.
 */
class CustomPopupMenu(
    private val context: Context,
    private val layoutRes: Int,
    val textViewId: Int,
    private val style: MenuStyle,
    private val isModal: Boolean,
    private val anchor: View?,
) {

    val menuActions: MutableMap<Int, ClickAction> = LinkedHashMap()

    private var window: PopupWindow? = null

    fun show(anchor: View = requireNotNull(this.anchor)) {
        val content = LayoutInflater.from(context).inflate(layoutRes, null, false)
        val popup = PopupWindow(
            content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
        )
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isOutsideTouchable = !isModal
        if (content is ViewGroup) {
            for (i in 0 until content.childCount) {
                val entry = content.getChildAt(i)
                if (entry.id != View.NO_ID && !menuActions.containsKey(entry.id)) {
                    entry.visibility = View.GONE
                }
            }
        }
        menuActions.forEach { (id, action) ->
            content.findViewById<View>(id)?.setOnClickListener {
                popup.dismiss()
                action.onAction()
            }
        }
        window = popup
        when (style) {
            MenuStyle.DROPDOWN -> popup.showAsDropDown(anchor)
            MenuStyle.DEFAULT -> popup.showAsDropDown(anchor, 0, -anchor.height, Gravity.END)
        }
    }

    fun dismiss() {
        window?.dismiss()
        window = null
    }
}
