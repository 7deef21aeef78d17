package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** Hides [view] (GONE) when its fade-out animation ends (ShowcaseView.collapse uses kind 10). */
class HideOnAnimationEndListener(private val view: View, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }
}
