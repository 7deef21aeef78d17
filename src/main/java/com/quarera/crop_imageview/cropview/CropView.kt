/*
 * Hosts a gesture-driven image view under a crop overlay, both inflated from a layout, and passes
 * settings from an ItemInfo to each of them. configure loads the image. It binds the caller's
 * callbacks to the item, sets the overlay flags and resets the image view's filter and queued
 * animations. It loads the URI through Glide only when that URI differs from the one already
 * shown. The read-only properties forward straight to the image view, so each reflects that view's
 * state at the moment it is read.
 */
package com.quarera.crop_imageview.cropview

import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.quarera.pelredor.R
import crop.ItemInfo
import android.graphics.RectF
import crop.CropFrames
import crop.CropViewInfo
import crop.InitialTransition
import app.crop.view.CropBitmapTarget
import app.crop.view.ImageLoadListener
import cropframe.ShowCropFrame
import com.bumptech.glide.load.engine.DiskCacheStrategy
import crop.CropMode
import app.crop.ImageState
import bounds.CropViewBoundsListener

class CropView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    val gestureImageView: GestureImageView
    val overlayView: OverlayView

    init {
        // Inflating with attachToRoot true adds the layout's views as children of this view, so
        // the findViewById calls below must come after it.
        LayoutInflater.from(context).inflate(R.layout.crop_view, this, true)

        gestureImageView = findViewById(R.id.gestureCropImageView)
        overlayView = findViewById(R.id.overlayView)
        // Each of the four dimension attributes falls back to 0 when unset and is copied onto the
        // image view field it is assigned to below.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.CropView, 0, 0)
        try {
            var rotation = a.getDimensionPixelSize(R.styleable.CropView_cv_marginLeft, 0)
            var flipX = a.getDimensionPixelSize(R.styleable.CropView_cv_marginTop, 0)
            var extraOffset = a.getDimensionPixelSize(R.styleable.CropView_cv_marginBottom, 0)
            var flipY = a.getDimensionPixelSize(R.styleable.CropView_cv_marginRight, 0)
            gestureImageView.mRotation = rotation
            gestureImageView.mFlipX = flipX
            gestureImageView.mFlipY = flipY
            gestureImageView.mExtraOffset = extraOffset
        } finally {
            // Recycling in finally releases the typed array even if a read throws.
            a.recycle()
        }
        gestureImageView.setCropBoundsChangeListener(CropViewBoundsListener(this))
    }

    fun configure(
        itemInfo: ItemInfo,
        viewSize: Int? = null,
        rotateEnabled: Boolean = true,
        scaleEnabled: Boolean = true,
        gestureEnabled: Boolean = true,
        trackTouches: Boolean = false,
        showGrid: Boolean = false,
        showProductOverflow: Boolean = true,
        backgroundCropColor: Int = 0,
        showProductCropFrame: Boolean,
        onImageLaidOut: (ItemInfo, CropViewInfo) -> CropFrames,
        onInitialTransitionAsked: (ItemInfo, CropViewInfo, RectF) -> InitialTransition,
        showCropFrame: ShowCropFrame = ShowCropFrame.ALWAYS,
        canAnimate: Boolean = true,
        onInitialized: ((ItemInfo) -> Any?)? = null,
        onDpiChanged: ((CropViewInfo?, ItemInfo, CropView) -> Any?)? = null,
        onTouched: ((Boolean) -> Any?)? = null,
    ) {
        // Each wrapper captures itemInfo, so the image view's callbacks, which supply only
        // CropViewInfo and sometimes a rect, reach the caller with the item attached.
        setOnImageLaidOut { cropViewInfo ->
            onImageLaidOut(itemInfo, cropViewInfo)
        }
        setOnInitialTransitionAsked { cropViewInfo, rect -> onInitialTransitionAsked(itemInfo, cropViewInfo, rect) }
        setOnInitialized {
            onInitialized?.invoke(itemInfo)
        }
        setOnDpiChanged { dpi ->
            onDpiChanged?.invoke(dpi, itemInfo, this@CropView)
        }
        overlayView.apply {
            this.showProductCropFrame = showProductCropFrame
            // The visible and real crop frames, outer borders and shadow are always turned off
            // here; only the flags passed in vary between calls.
            showVisibleCropFrame = false
            showRealCropFrame = false
            this.showGrid = showGrid
            this.showCropFrame = showCropFrame
            this.backgroundCropColor = backgroundCropColor
            this.showProductOverflow = showProductOverflow
            productOverflowColor = Color.WHITE
            showOuterBorders = false
            mode = itemInfo.cropMode
            showShadow = false
        }
        gestureImageView.apply {
            setOnCropChanged { }
            imageCropMode = itemInfo.cropMode
            // An identity color matrix clears any filter left over from an earlier configuration.
            setColorFilter(ColorMatrixColorFilter(ColorMatrix()))
            // Cancelling queued animations stops one started for an earlier item from running on
            // the newly configured image.
            removeCallbacks(runningAnimation)
            removeCallbacks(pendingAnimation)
            val uri = Uri.parse(itemInfo.imageUri)
            // For the same URI there is no reload, only a layout pass; for a different URI a fresh
            // bitmap load delivers its result to a CropBitmapTarget on this image view.
            if (imageUri != uri) {
                imageUri = uri
                // Disk caching is turned off and no transformation is applied to the loaded
                // bitmap.
                var requestBuilder = Glide.with(context).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).let {
                    val builder = it.dontTransform()
                    var rBuilder = builder.load(uri)
                    // When viewSize is given, override receives it as both width and height.
                    if (viewSize != null) {
                        rBuilder.override(
                            viewSize, viewSize
                        )
                    }
                    rBuilder.listener(ImageLoadListener())
                }
                val target = CropBitmapTarget(this@apply)
                requestBuilder.into(target)
            } else {
                updateImageLayout()
            }
            this@apply.rotateEnabled = rotateEnabled
            this@apply.scaleEnabled = scaleEnabled
            this@apply.gestureEnabled = gestureEnabled
            this@apply.canAnimate = canAnimate
            drawWhiteBg = false
            // The image view keeps a single touched listener, so when onTouched is also passed it
            // replaces this one and the overlay stops getting touch updates.
            if (trackTouches) {
                setOnTouchedListener { touched -> overlayView.onTouched = touched }
            }
            if (onTouched != null) {
                setOnTouchedListener { touched -> onTouched(touched) }
            }
        }
    }

    val imageUri: String get() = gestureImageView.imageUri.toString()
    /**
     * Width and height are null while the image view has no CropViewInfo.
     */
    val imageWidth: Int? get() = gestureImageView.getCropImageViewInfo()?.drawableWidth
    val imageHeight: Int? get() = gestureImageView.getCropImageViewInfo()?.drawableHeight
    val imageState: ImageState get() = gestureImageView.imageState
    val cropMode: CropMode get() = gestureImageView.imageCropMode

    // Current image filter configuration
    val currentCropImageFilter: ColorMatrix get() = gestureImageView.currentColorMatrix
    val currentFilterId: String get() = gestureImageView.currentFilterId
    val currentBrightness: Float get() = gestureImageView.currentBrightness
    val currentContrast: Float get() = gestureImageView.currentContrast
    val currentSaturation: Float get() = gestureImageView.currentSaturation

    /**
     * Each of these setters stores one callback on the image view, and a later call replaces the
     * earlier one.
     */
    private fun setOnDpiChanged(onDpiChanged: (CropViewInfo?) -> Unit) {
        gestureImageView.onDpiChanged = onDpiChanged
    }

    private fun setOnInitialTransitionAsked(listener: (CropViewInfo, RectF) -> InitialTransition) {
        gestureImageView.onInitialTransitionAsked = listener
    }

    private fun setOnInitialized(initialized: (CropViewInfo) -> Unit) {
        gestureImageView.onInitialized = initialized
    }

    private fun setOnImageLaidOut(onImageLaidOut: (CropViewInfo) -> CropFrames) {
        gestureImageView.onImageLaidOut = onImageLaidOut
    }
}
