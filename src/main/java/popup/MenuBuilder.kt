package popup

import android.content.Context
import android.view.View

/**
 * Builds a CustomPopupMenu from a layout: [layoutRes] is the menu's content, [textViewId] the id
 * of the entries' text views, [style] where it opens relative to its anchor, [isModal] whether it
 * stays open on a tap outside it (closing only through its entries).
 */
class MenuBuilder(private val context: Context) {

    private var anchor: View? = null
    var layoutRes: Int = 0
    var textViewId: Int = 0
    var style: MenuStyle = MenuStyle.DEFAULT
    var isModal: Boolean = false

    fun setAnchor(anchor: View) {
        this.anchor = anchor
    }

    fun build(): CustomPopupMenu = CustomPopupMenu(context, layoutRes, textViewId, style, isModal, anchor)
}
