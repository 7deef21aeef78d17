/*
 * Loads one cart item in the background and offers pure helpers that recompute the crop for an
 * ItemInfo. Construction launches CartItemLoadLambda on ioDispatcher inside viewModelScope,
 * passing it uiDispatcher and this view model. The observed state is result and the public flags.
 * The companion functions never change their input: each returns a new ItemInfo with a fresh crop
 * rectangle and isPortrait.
 */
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
    
    /**
     * Observed item state; nullable, and not assigned anywhere in this class's shown code.
     */
    val result = MutableLiveData<ItemInfo?>()

    init {
        // Runs once per view model instance. viewModelScope cancels the load when the view model
        // is cleared.
        viewModelScope.launch(
            ioDispatcher,
            block = CartItemLoadLambda(getCartItemAndProductUseCase, cartItemId, uiDispatcher, this, null, 9)
        )
    }

    companion object {

        /**
         * Crops to the product's cropped width and height against the image size and crop mode.
         * Orientation is then read from the result: for example, a rect of width 0.5 and height
         * 0.8 on a 1000×1000 image compares 500 < 800, so isPortrait becomes true.
         */
        fun fitCropToView(itemInfo: ItemInfo): ItemInfo {
            val cropRect = CropMath.computeCropRect(
                itemInfo.getCroppedWidth(),
                // cropped height: product height with outer borders and bleed, minus inner borders
                2 * itemInfo.bleedSize + (itemInfo.productHeight + itemInfo.outerBorderTop + itemInfo.outerBorderBottom) - itemInfo.innerBorderTop - itemInfo.innerBorderBottom,
                itemInfo.imageWidth,
                itemInfo.imageHeight,
                itemInfo.cropMode
            )
            // copy keeps every other field, such as borders, dpi and orientations, as loaded.
            return itemInfo.copy(
                isPortrait = cropRect.width * itemInfo.imageWidth < cropRect.height * itemInfo.imageHeight,
                x1 = cropRect.x1,
                y1 = cropRect.y1,
                x2 = cropRect.x2,
                y2 = cropRect.y2
            )
        }

        /**
         * Swaps target width and height to crop for the other orientation. It only proceeds with
         * exactly two supported orientations on a product that is not square; otherwise it returns the
         * input unchanged.
         */
        fun rotate(itemInfo: ItemInfo): ItemInfo {
            if (itemInfo.supportedOrientations?.size != 2 || itemInfo.isSquare) {
                Logger.log("rotate: can't rotate", false)
                return itemInfo
            }
            // This is the same call as fitCropToView with the first two arguments swapped, so the
            // crop is fitted to the other orientation.
            val cropRect = CropMath.computeCropRect(
                2 * itemInfo.bleedSize + (itemInfo.productHeight + itemInfo.outerBorderTop + itemInfo.outerBorderBottom) - itemInfo.innerBorderTop - itemInfo.innerBorderBottom,
                itemInfo.getCroppedWidth(),
                itemInfo.imageWidth,
                itemInfo.imageHeight,
                itemInfo.cropMode
            )
            // The fields are given by position, so their order must follow ItemInfo's constructor.
            // The isPortrait comparison matches fitCropToView's and is applied to the swapped
            // rectangle.
            return ItemInfo(
                itemInfo.imageUri,
                itemInfo.imageWidth,
                itemInfo.imageHeight,
                itemInfo.imageWidth * cropRect.width < itemInfo.imageHeight * cropRect.height,
                itemInfo.cropMode,
                cropRect.x1,
                cropRect.y1,
                cropRect.x2,
                cropRect.y2,
                itemInfo.productHeight,
                itemInfo.productWidth,
                itemInfo.bleedSize,
                itemInfo.minDpi,
                itemInfo.outerBorderTop,
                itemInfo.outerBorderBottom,
                itemInfo.outerBorderLeft,
                itemInfo.outerBorderRight,
                itemInfo.innerBorderTop,
                itemInfo.innerBorderBottom,
                itemInfo.innerBorderLeft,
                itemInfo.innerBorderRight,
                itemInfo.supportedOrientations
            )
        }
    }
}
