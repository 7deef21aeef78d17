package zensatix

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import crop.ItemInfo
import cropmath.CropMath
import logging.Logger
import keyvaluestorage.KeyValueStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import loading.CartItemLoadLambda
import usecases.GetCartItemAndProductUseCase

/**
 * Loading starts in init on the IO dispatcher, so it runs as soon as the model is built and is
 * cancelled with viewModelScope.
 */
class CartItemViewModel(
    cartItemId: String,
    getCartItemAndProductUseCase: GetCartItemAndProductUseCase,
    val keyValueStorage: KeyValueStorage,
    ioDispatcher: CoroutineDispatcher,
    uiDispatcher: CoroutineDispatcher
) : ViewModel() {
    
    var isInitialized = false
    var isCalculating = false
    var pendingAnimation: Boolean? = null
    var animationEnabled: Boolean? = null
    var lastAnimationState: Boolean? = null

    /** Set while the crop is below the product's minimum dpi: applying it then asks first. */
    var isQualityWarningEnabled = false

    /** The item's orientation as loaded; a reset goes back to it. */
    var initialIsPortrait: Boolean? = null
    
    val result = MutableLiveData<ItemInfo?>()

    init {
        viewModelScope.launch(
            ioDispatcher,
            block = CartItemLoadLambda(getCartItemAndProductUseCase, cartItemId, uiDispatcher, this, null, 9)
        )
    }

    companion object {

        /**
         * Target height is product height plus outer borders plus twice the bleed, minus inner
         * borders: height 100, bleed 3, outer 2+2, inner 1+1 gives 108.
         */
        fun fitCropToView(f: ItemInfo): ItemInfo {
            val r = CropMath.computeCropRect(
                f.getCroppedWidth(),
                // cropped height: product height with outer borders and bleed, minus inner borders
                2 * f.bleedSize + (f.productHeight + f.outerBorderTop + f.outerBorderBottom) - f.innerBorderTop - f.innerBorderBottom,
                f.imageWidth,
                f.imageHeight,
                f.cropMode
            )
            // Orientation is compared by cross multiplication, so no division is needed.
            return f.copy(
                isPortrait = r.width * f.imageWidth < r.height * f.imageHeight,
                x1 = r.x1,
                y1 = r.y1,
                x2 = r.x2,
                y2 = r.y2
            )
        }

        /**
         * Swaps target width and height to crop for the other orientation. It only proceeds with
         * exactly two supported orientations on a product that is not square; otherwise it returns the
         * input unchanged.
         */
        fun rotate(f: ItemInfo): ItemInfo {
            if (f.supportedOrientations?.size != 2 || f.isSquare) {
                Logger.log("rotate: can't rotate", false)
                return f
            }
            val r = CropMath.computeCropRect(
                2 * f.bleedSize + (f.productHeight + f.outerBorderTop + f.outerBorderBottom) - f.innerBorderTop - f.innerBorderBottom,
                f.getCroppedWidth(),
                f.imageWidth,
                f.imageHeight,
                f.cropMode
            )
            // isPortrait is recomputed from the rectangle for the swapped target.
            return ItemInfo(
                f.imageUri,
                f.imageWidth,
                f.imageHeight,
                f.imageWidth * r.width < f.imageHeight * r.height,
                f.cropMode,
                r.x1,
                r.y1,
                r.x2,
                r.y2,
                f.productHeight,
                f.productWidth,
                f.bleedSize,
                f.minDpi,
                f.outerBorderTop,
                f.outerBorderBottom,
                f.outerBorderLeft,
                f.outerBorderRight,
                f.innerBorderTop,
                f.innerBorderBottom,
                f.innerBorderLeft,
                f.innerBorderRight,
                f.supportedOrientations
            )
        }
    }
}
