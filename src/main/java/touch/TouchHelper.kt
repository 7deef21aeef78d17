package touch

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import gesture.TouchAnchor

/**
 * Touch state of a view that shows a content sheet inside a container: [contentView] is the sheet,
 * [containerView] the layout around it, [collapsed] whether the last outside tap collapsed it.
 */
class TouchHelper {

    var collapsed: Boolean = false

    var contentView: View? = null

    var containerView: View? = null

    /**
     * A press outside the content runs [onOutsideTouch] and returns its answer (true: the sheet
     * collapsed, the touch goes on to the views below). Touches inside the content, other actions
     * and a helper without content go on unchanged (true).
     */
    fun handleTouch(event: MotionEvent, onOutsideTouch: TouchCallback, anchor: TouchAnchor): Boolean {
        val content = contentView ?: return true
        if (event.actionMasked != MotionEvent.ACTION_DOWN) {
            return true
        }
        val bounds = Rect()
        when (anchor) {
            TouchAnchor.PARENT -> content.getHitRect(bounds)
        }
        if (bounds.contains(event.x.toInt(), event.y.toInt())) {
            return true
        }
        collapsed = onOutsideTouch()
        return collapsed
    }
}
