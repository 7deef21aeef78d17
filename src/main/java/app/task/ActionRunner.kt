package app.task

import android.net.Uri
import app.crop2.CropInfo
import app.cropimage.AssetLayerView
import app.imaging.ImageSizeReader
import app.showcase.CalculateGridCropFrames
import app.showcase.CalculateInitialPosition
import app.textlayer.PositionState
import app.textlayer.ProductSize
import crop.CropMode
import crop.ItemInfo
import cropmath.CropMath
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Loading of an asset layer's photo (kind 4, launched by AssetLayerView.setImage on its IO
 * dispatcher): reads the photo's size, takes the layer's stored crop (else the centred FILL crop
 * of the layer's frame: its width and height on the product, laid out with the short side across)
 * and shows it in the layer's crop view on the UI dispatcher; the layer's filters are applied once
 * the photo is placed.
 */
class ActionRunner(
    private val view: AssetLayerView,
    private val imageUri: String,
    private val productSize: ProductSize,
    private val positionState: PositionState,
    private val cropInfo: CropInfo?,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val (imageWidth, imageHeight) = ImageSizeReader.readSize(view.context, Uri.parse(imageUri))
        val frameWidth = positionState.width * productSize.min
        val frameHeight = positionState.height * productSize.max
        val crop = cropInfo ?: CropMath.computeCropRect(frameWidth, frameHeight, imageWidth, imageHeight, CropMode.FILL)
        val itemInfo = ItemInfo(
            imageUri,
            imageWidth,
            imageHeight,
            crop.width * imageWidth < crop.height * imageHeight,
            CropMode.FILL,
            crop.x1,
            crop.y1,
            crop.x2,
            crop.y2,
            frameWidth,
            frameHeight,
            0f,
            0,
            0f, 0f, 0f, 0f,
            0f, 0f, 0f, 0f,
        )
        withContext(view.uiDispatcher) {
            view.cropView.configure(
                itemInfo,
                showProductCropFrame = false,
                onImageLaidOut = CalculateGridCropFrames,
                onInitialTransitionAsked = CalculateInitialPosition,
                onInitialized = { view.applyCurrentFilters(it) },
            )
        }
    }
}
