/*
 * Wraps calculateInitialPosition as a singleton function object that forwards the item, crop view
 * info and RectF unchanged and returns its InitialTransition.
 */
package app.showcase

import android.graphics.RectF
import app.frame.calculateInitialPosition
import crop.CropViewInfo as CropImageViewInfo
import crop.InitialTransition
import crop.ItemInfo

object CalculateInitialPosition : (ItemInfo, CropImageViewInfo, RectF) -> InitialTransition {
    override fun invoke(p1: ItemInfo, p2: CropImageViewInfo, p3: RectF): InitialTransition = calculateInitialPosition(p1, p2, p3)
}
