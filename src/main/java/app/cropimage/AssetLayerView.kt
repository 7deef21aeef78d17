/*
 * Hosts a crop view that loads and shows one image layer from a state object, and can rebuild that
 * state from what the crop view shows now. setState keeps the state and records its crop type, and
 * for SET or FULLY_ZOOMED starts an image load on the IO dispatcher. setState does not apply
 * filters; applyCurrentFilters reapplies the stored state's filters later. getState merges live
 * crop, adjustment and filter values with the stored state's id and placement fields.
 */
package app.cropimage

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.crop.view.AdjustmentType
import app.crop2.CropInfo
import app.designer2.StatefulView
import app.task.ActionRunner
import app.textlayer.AssetViewCropInfoState
import app.textlayer.AssetViewFilterState
import app.textlayer.AssetViewLayerImageInfoState
import app.textlayer.AssetViewLayerState
import app.textlayer.CropState
import com.quarera.crop_imageview.cropview.CropView
import com.quarera.pelredor.R
import crop.ItemInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mapper.toCropInfo
import java.util.concurrent.atomic.AtomicReference

class AssetLayerView(
    context: Context,
    private val scope: CoroutineScope,
    internal val uiDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher
) : FrameLayout(context, null, 0), StatefulView<AssetViewLayerState> {

    /**
     * Starts as NONE and is overwritten on every setState; getState and cropSet read it to decide
     * whether an image crop exists.
     */
    private val cropState = AtomicReference(CropState.NONE)
    private val imageView: AppCompatImageView
    internal val cropView: CropView
    /**
     * Being lateinit, getState and applyCurrentFilters throw UninitializedPropertyAccessException
     * if called before the first setState.
     */
    private lateinit var currentState: AssetViewLayerState

    init {
        setWillNotDraw(false)
        val inflater = LayoutInflater.from(context)
        // Attaching to this view puts the inflated children directly under it, which the
        // findViewById lookups below rely on.
        inflater.inflate(R.layout.asset_layer_view_layout, this, true)

        imageView = findViewById(R.id.imageView)
        cropView = findViewById(R.id.cropView)

        cropView.gestureImageView.initDetectors(true)
    }

    fun applyCurrentFilters(itemInfo: ItemInfo) {
        setFilters(currentState)
    }

    private fun setFilters(state: AssetViewLayerState) {
        val filter = state.filter
        // The color matrix is installed only when both the filter id and the matrix are present;
        // if either is null the current color filter is left alone.
        filter.filterId?.let { filterId ->
            filter.colorMatrix?.let {
                applyColorFilter(filterId, it)
            }
        }

        // Each adjustment is applied on its own and only if set, so a state carrying only contrast
        // changes contrast alone.
        filter.brightness?.let {
            cropView.gestureImageView.applyAdjustment(it.toFloat(), AdjustmentType.BRIGHTNESS)
        }
        filter.contrast?.let {
            cropView.gestureImageView.applyAdjustment(it.toFloat(), AdjustmentType.CONTRAST)
        }
        filter.saturation?.let {
            cropView.gestureImageView.applyAdjustment(it.toFloat(), AdjustmentType.SATURATION)
        }
    }

    private fun setImage(state: AssetViewLayerState) {
        val cState = state.type
        val imageInfo = state.imageInfo

        // Recorded before branching, so cropSet and getState reflect the new type even when
        // nothing is loaded.
        cropState.set(cState)

        when (cState) {
            CropState.SET, CropState.FULLY_ZOOMED -> {
                val imageUri = imageInfo?.imageUri.toString()
                val productSize = state.productSize
                val positionState = state.positionState
                val additionalCropInfo = imageInfo?.cropInfo
                // The four corner values are copied only when the layer has both image info and
                // crop info; otherwise the loader gets null.
                val cropInfo = if (imageInfo != null && additionalCropInfo != null) CropInfo(
                    additionalCropInfo.x1,
                    additionalCropInfo.y1,
                    additionalCropInfo.x2,
                    additionalCropInfo.y2
                ) else null
                val imageLoadTask = ActionRunner(this, imageUri, productSize, positionState, cropInfo, null, 4)
                // The load runs as a coroutine on the IO dispatcher, so setState returns before
                // the image appears.
                scope.launch(ioDispatcher, block = imageLoadTask)
            }
            CropState.NONE -> {
                // No-op
            }
        }
    }

    fun applyColorFilter(id: String, colorMatrix: ColorMatrix) {
        val gestureImageView = cropView.gestureImageView
        gestureImageView.currentFilterId = id
        gestureImageView.currentColorMatrix = colorMatrix
        gestureImageView.colorFilter = ColorMatrixColorFilter(colorMatrix)
    }

    val cropSet: Boolean
        get() = cropState.get() != CropState.NONE

    override fun setState(state: AssetViewLayerState) {
        currentState = state
        setImage(state)
    }

    /**
     * Crop type comes from the recorded value, not the stored state, and a filter id of NORMAL is
     * reported as an empty string while any other id is kept.
     */
    override fun getState(): AssetViewLayerState =
        when (cropState.get()) {
            CropState.SET,
            CropState.FULLY_ZOOMED -> {
                val cropView = cropView
                val imageUri = cropView.imageUri
                val width = cropView.imageWidth
                val height = cropView.imageHeight
                // The rectangle is read from the view's image state at call time, so it can differ
                // from the crop info passed in with setState.
                val cropInfo = cropView.imageState.toCropInfo()
                val cropInfo2 = AssetViewCropInfoState(
                    cropInfo.x1,
                    cropInfo.y1,
                    cropInfo.x2,
                    cropInfo.y2
                )
                AssetViewLayerImageInfoState(
                    imageUri = imageUri,
                    imageWidth = width,
                    imageHeight = height,
                    cropInfo = cropInfo2
                )
            }
            // With no crop the returned state has null imageInfo; the null branch covers the
            // nullable read from the atomic reference.
            CropState.NONE, null -> {
                null
            }
        }.let { layerImageInfoState ->
            AssetViewLayerState(
                filter = AssetViewFilterState(
                    brightness = cropView.currentBrightness,
                    contrast = cropView.currentContrast,
                    saturation = cropView.currentSaturation,
                    filterId = cropView.currentFilterId.takeUnless { it == "NORMAL" }.orEmpty(),
                    colorMatrix = cropView.currentCropImageFilter
                ),
                type = cropState.get(),
                id = currentState.id,
                imageInfo = layerImageInfoState,
                positionState = currentState.positionState,
                positionInView = currentState.positionInView,
                productSize = currentState.productSize,
                rotation = currentState.rotation
            )
        }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
