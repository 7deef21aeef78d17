/*
 * Exposes calculateGridCropFrames as a callable object that passes item and crop view info through
 * unchanged.
 */
package app.cropimage

import app.frame.calculateGridCropFrames
import crop.CropFrames
import crop.CropViewInfo as CropImageViewInfo
import crop.ItemInfo

object CalculateGridCropFramesFunction {
    operator fun invoke(
        itemInfo: ItemInfo,
        cropViewInfo: CropImageViewInfo
    ): CropFrames = calculateGridCropFrames(itemInfo, cropViewInfo)
}
