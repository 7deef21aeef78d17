package com.quarera.android.creations.babystickers

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame that opens and closes by animating a progress from 0 (closed) to 1 (open); what moves
 * is up to the progress listener (the stickers screen slides its list with it).
 */
class ExpandableFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var animationDuration: Long = 300
    private var progress = 0f
    private var animator: ValueAnimator? = null
    private var onProgressListener: ((Float) -> Unit)? = null

    fun setAnimationDuration(duration: Long) {
        animationDuration = duration
    }

    fun setOnProgressListener(listener: (Float) -> Unit) {
        onProgressListener = listener
    }

    fun isExpanded(): Boolean = progress > 0f

    fun expand() = animateTo(1f)

    fun collapse() = animateTo(0f)

    fun toggle() = if (isExpanded()) collapse() else expand()

    private fun animateTo(target: Float) {
        animator?.cancel()
        if (animationDuration <= 0) {
            setProgress(target)
            return
        }
        animator = ValueAnimator.ofFloat(progress, target).apply {
            duration = animationDuration
            addUpdateListener { setProgress(it.animatedValue as Float) }
            start()
        }
    }

    private fun setProgress(value: Float) {
        progress = value
        onProgressListener?.invoke(value)
    }
}
