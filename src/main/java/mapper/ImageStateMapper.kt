package mapper

import app.crop.ImageState
import app.crop2.CropInfo

/** The crop frame in fractions of the laid-out image: the whole image is (0, 0, 1, 1). */
fun ImageState.toCropInfo(): CropInfo {
    val image = mCurrentImageRect
    val crop = realCropFrame
    return CropInfo(
        (crop.left - image.left) / image.width(),
        (crop.top - image.top) / image.height(),
        (crop.right - image.left) / image.width(),
        (crop.bottom - image.top) / image.height(),
    )
}
