package gestures

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

/**
 * Lets a touch outside the showcase close it (the cart's handleTouch passes every screen touch
 * here): a gesture that starts outside the [TouchArea] while the content shows runs the outside
 * action once and is kept from the screen until it ends.
 */
class GestureDelegate {
    var content: View? = null
    var container: View? = null

    /** True from the down of an outside gesture to its up or cancel. */
    var isTracking = false

    private val hitRect = Rect()

    /** False while an outside gesture is taken; true when the screen may handle the event. */
    fun onTouch(event: MotionEvent, onOutsideTouch: () -> Unit, area: TouchArea): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val shown = content?.visibility == View.VISIBLE
                val target = if (area == TouchArea.CONTENT) content else container
                if (shown && target != null && !contains(target, event)) {
                    isTracking = true
                    onOutsideTouch()
                    return false
                }
                isTracking = false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (isTracking) {
                isTracking = false
                return false
            }
            else -> if (isTracking) return false
        }
        return true
    }

    private fun contains(view: View, event: MotionEvent): Boolean {
        if (!view.getGlobalVisibleRect(hitRect)) return false
        return hitRect.contains(event.rawX.toInt(), event.rawY.toInt())
    }
}
