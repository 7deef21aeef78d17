package showcase

import android.view.MotionEvent

/** A showcase (guided tour) destination: while shown, it decides which touches reach the views. */
interface ShowcaseContent {
    fun handleTouchEvent(event: MotionEvent): Boolean
}
