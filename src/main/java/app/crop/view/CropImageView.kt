package app.crop.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Image view moved and scaled by its own matrix (the crop views' base, after uCrop's
 * TransformImageView). It keeps the image's corners and centre in view coordinates up to date with
 * the matrix; a subclass places the image in [handleImageLayout] once the view and its image are
 * laid out.
 */
abstract class CropImageView(context: Context?, attrs: AttributeSet?) : AppCompatImageView(context!!, attrs) {

    val mCurrentImageMatrix = Matrix()

    /** Corners (x,y pairs: top-left, top-right, bottom-right, bottom-left) in view coordinates. */
    var mCurrentImageCorners = FloatArray(8)
        set(value) {
            field = value
            initialImageCorners = value.copyOf()
        }

    /** The image's centre in view coordinates. */
    var mCurrentImageCenter = FloatArray(2)
        set(value) {
            field = value
            initialImageCenter = value.copyOf()
        }

    private var initialImageCorners = FloatArray(8)
    private var initialImageCenter = FloatArray(2)
    private val matrixValues = FloatArray(9)

    var mBitmapDecoded = false
    var mBitmapLaidOut = false

    /** The image shown (CropView loads it with Glide). */
    var imageUri: android.net.Uri? = null

    /** The host told of the image's loading (the crop dialog). */
    var transformImageListener: Any? = null

    /** The host told once the image is laid out (the crop dialog). */
    var cropCallback: Any? = null

    init {
        scaleType = ScaleType.MATRIX
    }

    /** The matrix's scale: 1 when the drawable is shown at its own size. */
    val currentScale: Float
        get() {
            mCurrentImageMatrix.getValues(matrixValues)
            val scaleX = matrixValues[Matrix.MSCALE_X]
            val skewY = matrixValues[Matrix.MSKEW_Y]
            return sqrt(scaleX * scaleX + skewY * skewY)
        }

    /** Lays the image out: sets its corners, centre and first matrix. Needs a drawable. */
    protected abstract fun handleImageLayout()

    /** Places the current image again, as on a new layout. */
    fun updateImageLayout() {
        handleImageLayout()
    }

    override fun setImageMatrix(matrix: Matrix?) {
        super.setImageMatrix(matrix)
        // The view's own constructor may set a matrix before this class's fields exist.
        @Suppress("SENSELESS_COMPARISON")
        if (mCurrentImageMatrix != null && matrix != null) {
            // The crop views hand in mCurrentImageMatrix itself: copying a matrix onto itself
            // resets it under Robolectric's legacy Matrix.
            if (matrix !== mCurrentImageMatrix) mCurrentImageMatrix.set(matrix)
            updateCurrentImagePoints()
        }
    }

    override fun setImageBitmap(bm: Bitmap?) {
        setImageDrawable(if (bm == null) null else android.graphics.drawable.BitmapDrawable(resources, bm))
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        mBitmapLaidOut = false
        requestLayout()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if ((changed || !mBitmapLaidOut) && drawable != null && width > 0 && height > 0) {
            handleImageLayout()
        }
    }

    /** Scales by [deltaScale] around (px, py). */
    open fun scaleBy(deltaScale: Float, px: Float, py: Float, animated: Boolean) {
        if (deltaScale != 0f) {
            mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py)
            imageMatrix = mCurrentImageMatrix
        }
    }

    /** Moves the image by (dx, dy) view pixels. */
    fun translateBy(dx: Float, dy: Float) {
        if (dx != 0f || dy != 0f) {
            mCurrentImageMatrix.postTranslate(dx, dy)
            imageMatrix = mCurrentImageMatrix
        }
    }

    private fun updateCurrentImagePoints() {
        mCurrentImageMatrix.mapPoints(mCurrentImageCorners, initialImageCorners)
        mCurrentImageMatrix.mapPoints(mCurrentImageCenter, initialImageCenter)
    }
}

/** The smallest rect holding the points of [array] (x,y pairs). */
fun trapToRect(array: FloatArray): RectF {
    val rect = RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY)
    var i = 1
    while (i < array.size) {
        val x = Math.round(array[i - 1] * 10) / 10f
        val y = Math.round(array[i] * 10) / 10f
        rect.left = min(rect.left, x)
        rect.top = min(rect.top, y)
        rect.right = max(rect.right, x)
        rect.bottom = max(rect.bottom, y)
        i += 2
    }
    rect.sort()
    return rect
}
