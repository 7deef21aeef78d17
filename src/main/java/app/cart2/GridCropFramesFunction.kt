/*
 * Adapts calculateGridCropFrames to a function value, so code that expects an (ItemInfo,
 * CropImageViewInfo) -> CropFrames can be given the grid crop calculation.
 */
package app.cart2

import app.frame.calculateGridCropFrames
import crop.CropFrames
import crop.CropViewInfo as CropImageViewInfo
import crop.ItemInfo

object GridCropFramesFunction : (ItemInfo, CropImageViewInfo) -> CropFrames {
    override fun invoke(
        itemInfo: ItemInfo,
        cropViewInfo: CropImageViewInfo
    ): CropFrames {
        return calculateGridCropFrames(itemInfo, cropViewInfo)
    }
}
