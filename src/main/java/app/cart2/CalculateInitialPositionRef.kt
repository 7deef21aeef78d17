/*
 * Wraps calculateInitialPosition as a Function3 object, so it can be passed wherever a function
 * from ItemInfo, CropViewInfo and RectF to InitialTransition is expected. The arity 3 given to the
 * superclass matches the three parameters.
 */
package app.cart2

import android.graphics.RectF
import app.frame.calculateInitialPosition
import crop.CropViewInfo
import crop.InitialTransition
import crop.ItemInfo
import kotlin.jvm.internal.FunctionReferenceImpl

/** Function reference to [calculateInitialPosition] (file class app.frame.CropCalculator). */
object CalculateInitialPositionRef : FunctionReferenceImpl(
  3,
  Class.forName("app.frame.CropCalculator"),
  "calculateInitialPosition",
  "calculateInitialPosition(Lcrop/ItemInfo;Lcrop/CropViewInfo;Landroid/graphics/RectF;)Lcrop/InitialTransition;",
  1,
), Function3<ItemInfo, CropViewInfo, RectF, InitialTransition> {

  /**
   * Forwards the arguments in the same order, so the result is exactly what
   * calculateInitialPosition returns.
   */
  override fun invoke(p0: ItemInfo, p1: CropViewInfo, p2: RectF): InitialTransition =
    calculateInitialPosition(p0, p1, p2)
}
