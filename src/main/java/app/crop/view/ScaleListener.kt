/*
 * Forwards pinch gestures to the view as zoom steps about the view's focusX and focusY.
 */
package app.crop.view

import android.view.ScaleGestureDetector
import com.quarera.crop_imageview.cropview.GestureImageView

internal class ScaleListener(val view: GestureImageView) :
    ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        return view.run{
            // scaleFactor is the ratio since the previous scale event, so each call scales by one
            // step.
            val scaleFactor = detector.scaleFactor
            scaleBy(scaleFactor, focusX, focusY, true)
            return true
        }
    }
}
