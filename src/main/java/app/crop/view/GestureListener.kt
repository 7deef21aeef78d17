/*
 * Turns double taps into an animated zoom and drags into translation of a GestureImageView.
 */
package app.crop.view

import android.view.GestureDetector
import android.view.MotionEvent
import com.quarera.crop_imageview.cropview.GestureImageView
import ui.crop.animation.CropScaleAnimation

internal class GestureListener(val view: GestureImageView) :
    GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent): Boolean {
        val scale = view.run {
            doubleTapTargetScale.let {
                // Caps the target at mMaxScale; with a target of 3 and a max of 2 the zoom ends at
                // 2.
                return@let if (it > mMaxScale) mMaxScale else it
            }
        }
        val x = e.x
        val y = e.y
        with(view) {
            val startScale = currentScale
            // The animation gets the change in scale, not the end scale: going from 1 to 2 it
            // receives 1.
            val animation =
                CropScaleAnimation(this, startScale, scale - startScale, x, y)

            // Stored in pendingAnimation and posted to run on the view's message queue.
            pendingAnimation = animation
            post(animation)
            return super.onDoubleTap(e)
        }
    }


    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        view.run {
            // Scroll distances are old minus new position, so they are negated to move the image
            // with the finger.
            translateBy(-distanceX, -distanceY)
            return true
        }
    }
}
