package extensions

import android.view.View

/** Moves the view vertically to [offset] pixels over [duration] ms (0 places it at once). */
fun View.translateY(offset: Float, duration: Long) {
    animate().translationY(offset).setDuration(duration).start()
}
