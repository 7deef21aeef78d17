package designviews

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import coil.load
import images.ImageSelection

/** Brightness (an offset of the channel range), contrast and saturation (factors, 1 = unchanged) of a photo. */
data class PhotoAdjustments(val brightness: Float = 0f, val contrast: Float = 1f, val saturation: Float = 1f)

/** What a design's image item shows: its photo (none until one is placed) and the photo's adjustments. */
data class DesignImageState(val image: ImageSelection? = null, val adjustments: PhotoAdjustments = PhotoAdjustments())

/** The view of a design's image item: the photo, cropped to fill the item's frame, under its adjustments. */
class DesignImageView(context: Context) : AppCompatImageView(context) {

    var state = DesignImageState()
        set(value) {
            if (value.image != field.image) load(value.image?.uri)
            field = value
            colorFilter = ColorMatrixColorFilter(matrixOf(value.adjustments))
        }

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    fun setImage(uri: Uri?) {
        state = state.copy(image = uri?.let { ImageSelection(it) })
    }

    private fun matrixOf(adjustments: PhotoAdjustments): ColorMatrix {
        val offset = adjustments.brightness * 255f + 127.5f * (1f - adjustments.contrast)
        val matrix = ColorMatrix().apply { setSaturation(adjustments.saturation) }
        val c = adjustments.contrast
        matrix.postConcat(ColorMatrix(floatArrayOf(c, 0f, 0f, 0f, offset, 0f, c, 0f, 0f, offset, 0f, 0f, c, 0f, offset, 0f, 0f, 0f, 1f, 0f)))
        return matrix
    }
}
