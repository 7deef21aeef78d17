package showcase

import android.view.MotionEvent

/** The cart screen as its activity and showcase see it. */
interface CartScreenLifecycle {

    /** False when the touch is taken by the screen's showcase, true when the views may handle it. */
    fun handleTouch(ev: MotionEvent?): Boolean

    /** Shows the cart's current content again. */
    fun refreshCart()
}
