@file:JvmName("CropCalculator")
@file:JvmMultifileClass

package app.frame

import android.graphics.RectF
import crop.CropBordersFrames
import crop.CropFrames
import crop.CropViewInfo
import crop.InitialTransition
import crop.ItemInfo
import kotlin.math.max
import kotlin.math.min

/**
 * The crop frames of a product laid over the crop view, in view pixels.
 *
 * The product (its short side across when portrait) with its outer borders, and the image area
 * grown by the bleed, are fitted together into the view less its margins (leftM, topM, rightM,
 * bottomM), centred. Product frame: the product; visible frame: the product less its inner
 * borders (what shows of the photo, where the grid is drawn); real frame: the visible frame grown
 * by the bleed on each side (what the photo must cover); outer borders: the four corner rects
 * between the product and the outer border.
 */
fun calculateGridCropFrames(itemInfo: ItemInfo, cropViewInfo: CropViewInfo): CropFrames {
    val longSide = max(itemInfo.productWidth, itemInfo.productHeight)
    val shortSide = min(itemInfo.productWidth, itemInfo.productHeight)
    val productWidth = if (itemInfo.isPortrait) shortSide else longSide
    val productHeight = if (itemInfo.isPortrait) longSide else shortSide
    val bleed = itemInfo.bleedSize

    // Extent in product units around the product's own top-left corner.
    val visibleLeft = itemInfo.innerBorderLeft
    val visibleTop = itemInfo.innerBorderTop
    val visibleRight = productWidth - itemInfo.innerBorderRight
    val visibleBottom = productHeight - itemInfo.innerBorderBottom
    val extentLeft = min(-itemInfo.outerBorderLeft, visibleLeft - bleed)
    val extentTop = min(-itemInfo.outerBorderTop, visibleTop - bleed)
    val extentRight = max(productWidth + itemInfo.outerBorderRight, visibleRight + bleed)
    val extentBottom = max(productHeight + itemInfo.outerBorderBottom, visibleBottom + bleed)

    val availableWidth = (cropViewInfo.viewWidth - cropViewInfo.leftM - cropViewInfo.rightM).toFloat()
    val availableHeight = (cropViewInfo.viewHeight - cropViewInfo.topM - cropViewInfo.bottomM).toFloat()
    val extentWidth = extentRight - extentLeft
    val extentHeight = extentBottom - extentTop
    val pxPerUnit = if (extentWidth > 0f && extentHeight > 0f) {
        max(0f, min(availableWidth / extentWidth, availableHeight / extentHeight))
    } else {
        0f
    }
    // View position of the product's top-left corner, the fitted extent being centred.
    val originX = cropViewInfo.leftM + (availableWidth - extentWidth * pxPerUnit) / 2f - extentLeft * pxPerUnit
    val originY = cropViewInfo.topM + (availableHeight - extentHeight * pxPerUnit) / 2f - extentTop * pxPerUnit

    fun frame(left: Float, top: Float, right: Float, bottom: Float) = FrameF(
        originX + left * pxPerUnit,
        originY + top * pxPerUnit,
        (right - left) * pxPerUnit,
        (bottom - top) * pxPerUnit,
    )

    val productFrame = frame(0f, 0f, productWidth, productHeight)
    val visibleFrame = frame(visibleLeft, visibleTop, visibleRight, visibleBottom)
    val realFrame = frame(visibleLeft - bleed, visibleTop - bleed, visibleRight + bleed, visibleBottom + bleed)
    val outerLeft = -itemInfo.outerBorderLeft
    val outerTop = -itemInfo.outerBorderTop
    val outerRight = productWidth + itemInfo.outerBorderRight
    val outerBottom = productHeight + itemInfo.outerBorderBottom
    val borders = CropBordersFrames(
        frame(outerLeft, outerTop, 0f, 0f),
        frame(productWidth, outerTop, outerRight, 0f),
        frame(outerLeft, productHeight, 0f, outerBottom),
        frame(productWidth, productHeight, outerRight, outerBottom),
    )
    return CropFrames(productFrame, realFrame, visibleFrame, visibleFrame, borders)
}

/**
 * The image's first placement: the scale and translation that lay the item's crop (x1, y1, x2, y2,
 * fractions of the image) of the drawable onto [realCropRect].
 */
fun calculateInitialPosition(itemInfo: ItemInfo, cropViewInfo: CropViewInfo, realCropRect: RectF): InitialTransition {
    val cropWidth = (itemInfo.x2 - itemInfo.x1) * cropViewInfo.drawableWidth
    val cropHeight = (itemInfo.y2 - itemInfo.y1) * cropViewInfo.drawableHeight
    val scale = when {
        cropWidth > 0f -> realCropRect.width() / cropWidth
        cropHeight > 0f -> realCropRect.height() / cropHeight
        else -> 1f
    }
    // The crop's centre goes to the frame's centre, so a crop of another aspect ratio (FIT)
    // stays centred in the frame.
    val cropCenterX = (itemInfo.x1 + itemInfo.x2) / 2f * cropViewInfo.drawableWidth * scale
    val cropCenterY = (itemInfo.y1 + itemInfo.y2) / 2f * cropViewInfo.drawableHeight * scale
    return InitialTransition(realCropRect.centerX() - cropCenterX, realCropRect.centerY() - cropCenterY, scale)
}
