/*
 * Wraps calculateGridCropFrames as a singleton function object that passes item and crop view info
 * through and returns its CropFrames.
 */
package app.showcase

import app.frame.calculateGridCropFrames
import crop.CropFrames
import crop.CropViewInfo as CropImageViewInfo
import crop.ItemInfo

object CalculateGridCropFrames : (ItemInfo, CropImageViewInfo) -> CropFrames {
    override fun invoke(p1: ItemInfo, p2: CropImageViewInfo): CropFrames = calculateGridCropFrames(p1, p2)
}
