/*
 * Builds one color matrix from the stored brightness, contrast and saturation plus a preset
 * matrix, and sets it as the view's color filter. applyAdjustment rounds and clamps one value,
 * stores it, then calls applyColorFilter, so each change rebuilds the whole matrix from all stored
 * values instead of stacking on the last filter.
 */
package app.crop.view

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet

abstract class ColorFilterImageView(context: Context, attrs: AttributeSet?) :
    CropImageViewBase(context, attrs) {

    /**
     * Concatenated last, so it acts on colors already adjusted by brightness, saturation and
     * contrast; the identity default changes nothing.
     */
    internal var currentColorMatrix: ColorMatrix = ColorMatrix()
    internal var currentBrightness = 0f
    internal var currentContrast = 1f
    internal var currentSaturation = 1f
    internal var currentFilterId: String = ""


    fun applyColorFilter() {
        // Create a color matrix that combines brightness, contrast, and saturation
        val colorMatrix = ColorMatrix()

        // Apply brightness
        val brightnessMatrix = ColorMatrix()
        // Brightness is an offset added to each RGB channel, so 0.1 adds 25.5.
        val brightnessValue = currentBrightness * 255f
        brightnessMatrix.set(
            floatArrayOf(
                1f, 0f, 0f, 0f, brightnessValue,
                0f, 1f, 0f, 0f, brightnessValue,
                0f, 0f, 1f, 0f, brightnessValue,
                0f, 0f, 0f, 1f, 0f
            )
        )

        // Apply saturation
        val saturationMatrix = ColorMatrix()
        saturationMatrix.setSaturation(currentSaturation)

        // Apply contrast
        val contrastMatrix = ColorMatrix()
        val contrastValue = currentContrast
        // Keeps mid-grey fixed: for contrast 1.5 the offset is 255*(1-1.5)/2 = -63.75, and a
        // channel of 127.5 stays 127.5.
        val translate = (255f * (1f - contrastValue)) / 2f
        contrastMatrix.set(
            floatArrayOf(
                contrastValue, 0f, 0f, 0f, translate,
                0f, contrastValue, 0f, 0f, translate,
                0f, 0f, contrastValue, 0f, translate,
                0f, 0f, 0f, 1f, 0f
            )
        )

        // Combine adjustments
        colorMatrix.postConcat(brightnessMatrix)
        // postConcat places each matrix after those already added, so colors get brightness first,
        // then saturation, then contrast.
        colorMatrix.postConcat(saturationMatrix)
        colorMatrix.postConcat(contrastMatrix)

        colorMatrix.postConcat(currentColorMatrix)

        // Apply color filter to the ImageView
        colorFilter = ColorMatrixColorFilter(colorMatrix)
    }

    public fun applyAdjustment(adj: Float, type: AdjustmentType) =
        when (type) {
            AdjustmentType.BRIGHTNESS -> {
                // Each branch rounds to five decimals, clamps, then redraws at once.
                val brightness = round(adj, 5)
                currentBrightness = brightness.coerceIn(CropRanges.rotationRange)
                applyColorFilter()
            }

            AdjustmentType.CONTRAST -> {
                val contrast = round(adj, 5)
                currentContrast = contrast.coerceIn(CropRanges.scaleRange)
                applyColorFilter()
            }

            AdjustmentType.SATURATION -> {
                val saturation = round(adj, 5)
                currentSaturation = saturation.coerceIn(CropRanges.zoomRange)
                applyColorFilter()
            }

        }

    /** [value] rounded to [decimals] decimals. */
    private fun round(value: Float, decimals: Int): Float {
        // Example: 0.123456 with 5 decimals gives 12345.6, rounded to 12346, divided back to
        // 0.12346.
        val factor = Math.pow(10.0, decimals.toDouble())
        return (Math.round(value * factor) / factor).toFloat()
    }
}
