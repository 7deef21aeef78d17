/*
 * Mutable holder for a crop frame, image rectangle and current scale.
 */
package app.crop

import android.graphics.RectF

data class ImageState(
        var realCropFrame: RectF,
        var mCurrentImageRect: RectF,
        var mCurrentScale: Float)
