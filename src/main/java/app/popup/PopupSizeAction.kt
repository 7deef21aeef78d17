/*
 * One-argument callback bound to a PopupLayout. Id 0 receives layout coordinates and stores their
 * parent on the popup. Id 1 stores a new content size and repositions the popup. Any other id
 * receives an action and runs it on the popup view's handler thread.
 */
package app.popup

import android.os.Handler
import android.os.Looper
import android.view.View
import kotlin.jvm.internal.Lambda
import layout.LayoutCoordinates
import platform.InvokeRunnable
import unit.IntSize

class PopupSizeAction(
    @JvmField val popupLayout: PopupLayout,
    @JvmField val switchId: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        when (switchId) {
            0 -> {
                val parent = (o as LayoutCoordinates).parentCoordinates()
                // The !! throws if the positioned coordinates have no parent.
                popupLayout.updateParentLayoutCoordinates(parent!!)
            }
            1 -> {
                val packed = (o as IntSize).packedValue
                val size = IntSize(packed)
                // The size is assigned before updatePosition is called.
                popupLayout.popupContentSize = size
                popupLayout.updatePosition()
            }
            else -> {
                val action = o as () -> Any?
                val view: View = popupLayout
                val handler: Handler? = view.handler
                // Run directly when already on the view's thread, otherwise post to it.
                if (handler?.looper == Looper.myLooper()) {
                    action.invoke()
                } else {
                    // If the view has no handler on a looper thread, the safe call skips the post
                    // and the action does not run. On a thread with no Looper, both sides of the
                    // check are null, so the action runs directly.
                    view.handler?.post(InvokeRunnable(3, action))
                }
            }
        }
        return Unit
    }
}
