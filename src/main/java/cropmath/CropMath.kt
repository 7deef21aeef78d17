package cropmath

import app.crop2.CropInfo
import crop.CropMode

/** The crop rectangle of an image on a print, in fractions of the image (0..1 on each axis). */
object CropMath {

    /**
     * FIT keeps the whole image. FILL takes the largest centred area of the target's aspect ratio
     * ([targetWidth] by [targetHeight]): a 3000x2000 image on a square target gives x 1/6..5/6.
     */
    fun computeCropRect(
        targetWidth: Float,
        targetHeight: Float,
        imageWidth: Int,
        imageHeight: Int,
        cropMode: CropMode,
    ): CropInfo {
        if (cropMode == CropMode.FIT || imageWidth <= 0 || imageHeight <= 0 || targetWidth <= 0f || targetHeight <= 0f) {
            return CropInfo(0f, 0f, 1f, 1f)
        }
        val targetRatio = targetWidth / targetHeight
        val imageRatio = imageWidth.toFloat() / imageHeight
        return if (imageRatio > targetRatio) {
            val w = targetRatio / imageRatio
            CropInfo((1f - w) / 2f, 0f, (1f + w) / 2f, 1f)
        } else {
            val h = imageRatio / targetRatio
            CropInfo(0f, (1f - h) / 2f, 1f, (1f + h) / 2f)
        }
    }
}
