package app.cart.callbacks

import android.view.View

/** Draws the eye to a cart limit's text (the cart's total or item count) when checkout is refused. */
fun interface LimitAnimator {
    fun animate(view: View)
}
