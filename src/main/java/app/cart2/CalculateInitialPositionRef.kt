package app.cart2

import android.graphics.RectF
import app.frame.CropCalculator
import crop.CropViewInfo
import crop.InitialTransition
import crop.ItemInfo
import kotlin.jvm.internal.FunctionReferenceImpl

/** Function reference to [CropCalculator.calculateInitialPosition]. */
object CalculateInitialPositionRef : FunctionReferenceImpl(
  3,
  CropCalculator::class.java,
  "calculateInitialPosition",
  "calculateInitialPosition(Lcom/quarera/crop_imageview/model/ItemInfo;Lcom/quarera/crop_imageview/model/CropImageViewInfo;Landroid/graphics/RectF;)Lcom/quarera/crop_imageview/model/InitialTransition;",
  1,
), Function3<ItemInfo, CropViewInfo, RectF, InitialTransition> {

  /**
   * Forwards its three arguments unchanged and in the same order, matching the arity of 3 declared
   * to the reference base.
   */
  override fun invoke(p0: ItemInfo, p1: CropViewInfo, p2: RectF): InitialTransition =
    CropCalculator.calculateInitialPosition(p0, p1, p2)
}
