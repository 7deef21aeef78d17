package app.showcase

import android.view.MotionEvent

/**
 * A screen that sees the touches of its activity before they are dispatched, so that an open
 * suggestion sheet (the square conversion hint) can react to a tap outside it.
 */
interface TouchInterceptor {

    /** Returns false only when an open sheet kept the touch for itself. */
    fun handleMineVoTouch(event: MotionEvent?): Boolean
}
