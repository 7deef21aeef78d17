/*
 * Callable object that forwards item info, crop view info and a crop rectangle unchanged to
 * calculateInitialPosition and returns its result.
 */
package app.cropimage

import android.graphics.RectF
import app.frame.calculateInitialPosition
import crop.CropViewInfo as CropImageViewInfo
import crop.InitialTransition
import crop.ItemInfo

object CalculateInitialPositionFunction {
    operator fun invoke(
        itemInfo: ItemInfo,
        cropViewInfo: CropImageViewInfo,
        cropInfo: RectF
    ): InitialTransition = calculateInitialPosition(itemInfo, cropViewInfo, cropInfo)
}
