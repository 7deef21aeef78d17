/*
 * Extends CropImageView with crop-frame-aware layout, scale limits, snapping the image back over
 * the crop area, crop change reporting and bleed-zone clipping while drawing. When a drawable is
 * laid out, handleImageLayout asks onImageLaidOut for the crop frames, stores realCropRect and
 * visibleCropRect and derives mMinScale and mMaxScale. It then either animates toward the
 * transition from onInitialTransitionAsked or applies that transition at once, and pushes the
 * frames to the overlay through the bounds listener. onImageLaidOut and onInitialTransitionAsked
 * must both be set before a drawable is laid out, because both are required there. scaleBy keeps
 * zoom inside the scale range, setImageToWrapCropBounds uses coversCropBounds to choose between a
 * plain shift and a shift plus rescale, and notifyCropChanged reports only when the rounded image
 * rect moves.
 */
package app.crop.view

import app.install.AnalyticsTracker
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import androidx.core.graphics.withClip
import ui.crop.animation.CropScaleAnimation
import ui.crop.animation.CropZoomAnimation
import bounds.CropViewBoundsListener
import com.quarera.crop_imageview.cropview.CropView
import com.quarera.pelredor.ui.crop.CropDialogFragment
import com.quarera.services.order.OrderPlacer
import holder.CropFragmentHolder
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt
import mapper.toCropInfo
import crop.CropMode
import crop.CropFrames
import crop.CropViewInfo
import crop.InitialTransition
import app.crop2.CropInfo
import app.crop.ImageState

/**
 * Layout and draw overrides are final, so subclasses cannot change this layout and clipping flow.
 */
public abstract class CropImageViewBase : CropImageView {
    /**
     * CropViewInfo from the previous layout. If the next layout produces an equal value while
     * canAnimate is set, the image animates to its new initial position instead of jumping.
     */
    private var lastCropInfo: CropViewInfo? = null
    internal var canAnimate = false
    /**
     * Maps the view info to the crop frames. It is required during layout, and a null value throws
     * IllegalArgumentException from requireNotNull.
     */
    internal var onImageLaidOut: ((CropViewInfo) -> CropFrames)? = null
    /**
     * Supplies the initial scale and the tw/th translation for the given view info and real crop
     * rect. It is needed both for the first placement and for the animated relayout.
     */
    internal var onInitialTransitionAsked: (
        (CropViewInfo, RectF) -> InitialTransition
    )? = null
    /**
     * Called only after the matrix is applied directly, not after an animated relayout.
     */
    internal var onInitialized: ((CropViewInfo) -> Unit)? = null
    /**
     * Called after every scaleBy, even when the zoom was rejected. The argument is null when no
     * drawable is set.
     */
    internal var onDpiChanged: ((CropViewInfo?) -> Unit)? = null
    internal var onCropChanged: ((CropInfo) -> Unit)? = null

    /**
     * Recomputed at each layout. Before the first layout it is 0, so the zoom-out check in scaleBy
     * passes for any positive result.
     */
    public var mMinScale = 0f
    /**
     * Replaced at layout with ten times mMinScale; DEFAULT_MAX_SCALE applies only until then.
     */
    public var mMaxScale = DEFAULT_MAX_SCALE
    /**
     * Rotation, flips and offset are copied into every CropViewInfo built by getCropImageViewInfo,
     * so they take part in the layout equality check.
     */
    internal var mRotation = 0
    internal var mFlipX = 0
    internal var mFlipY = 0
    internal var mExtraOffset = 0
    @JvmField
    var runningAnimation: CropZoomAnimation? = null
    var pendingAnimation: CropScaleAnimation? = null
    private var cropBoundsListener: CropBoundsChangeListener? = null
    /**
     * When true, or in FIT mode, onDraw fills visibleCropRect white before the image, so areas the
     * image leaves uncovered show white.
     */
    internal var drawWhiteBg = false
    /**
     * Area the image must cover. It starts empty and is replaced by the frame from onImageLaidOut
     * at each layout, so a reference held from an earlier layout goes stale.
     */
    var realCropRect = RectF()
    /**
     * Area shown to the user. Its size difference from realCropRect defines the bleed zone.
     */
    internal var visibleCropRect = RectF()
    /**
     * Shared scratch matrix, reset before each use. coversCropBounds also resets it, so any setup
     * a caller made on it is lost after that call.
     */
    private val tempMatrix = Matrix()

    /**
     * FILL makes the image cover the real crop rect; FIT fits it inside and turns on the white
     * background.
     */
    public var imageCropMode: CropMode = CropMode.FILL
    /**
     * Image rect last sent to onCropChanged. It starts empty, so the first image rect that does
     * not round to zeros is reported.
     */
    private val lastReportedRect = RectF()
    private val whitePaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    /**
     * Scratch rects reused by onDraw so drawing allocates nothing per frame.
     */
    private val tmpSrcRect = RectF()
    private val tmpDstRect = RectF()
    private val tmpClipRect = RectF()
    /**
     * Half the size difference between the real and visible crop rects. For example, a real width
     * of 1100 and a visible width of 1000 give 50 px on each side.
     */
    private val xBleedZoneInPx get() = abs((realCropRect.width() - visibleCropRect.width()) / 2)
    private val yBleedZoneInPx get() = abs((realCropRect.height() - visibleCropRect.height()) / 2)

    public constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Replaces the matrix with a scale about the origin followed by a translation, so tw and th
     * are the image's top-left corner in view coordinates. For example, scale 0.5 and tw 100 place
     * a 2000 px wide image from x 100 to 1100.
     */
    private fun setupInitialImagePosition(cropViewInfo: CropViewInfo) {
        val initialSetup = requireNotNull(onInitialTransitionAsked).invoke(cropViewInfo, realCropRect)

        with(mCurrentImageMatrix) {
            reset()
            postScale(initialSetup.scale, initialSetup.scale)
            postTranslate(initialSetup.tw, initialSetup.th)
        }

        // Pushing the matrix to the view makes the next draw use it.
        imageMatrix = mCurrentImageMatrix

        onInitialized?.invoke(cropViewInfo)
    }

    final override fun handleImageLayout() {
        val drawable = this.drawable

        // Without a drawable the layout keeps its previous geometry and callbacks are not invoked.
        if (drawable == null) {
            return
        }
        val drawableWidth = drawable.intrinsicWidth.toFloat()
        val drawableHeight = drawable.intrinsicHeight.toFloat()

        // Corners run top-left, top-right, bottom-right, bottom-left in drawable coordinates. The
        // edge-length math in setImageToWrapCropBounds reads the top edge from indices 0 to 3 and
        // the right edge from indices 2 to 5.
        @SuppressLint("DrawAllocation")
        val initialImageCorners = floatArrayOf(
            0f,
            0f,
            drawableWidth,
            0f,
            drawableWidth,
            drawableHeight,
            0f,
            drawableHeight,
        )

        @SuppressLint("DrawAllocation")
        val initialImageCenter = floatArrayOf(drawableWidth / 2, drawableHeight / 2)
        mCurrentImageCorners = initialImageCorners
        mCurrentImageCenter = initialImageCenter

        // setImageToWrapCropBounds only moves the image once this flag is set.
        mBitmapLaidOut = true

        // The casts require cropCallback to be a CropFragmentHolder owned by a CropDialogFragment,
        // and the order service to be an OrderPlacer. Anything else throws ClassCastException.
        cropCallback?.apply {
            // Fades the crop content in over 300 ms, then logs the displayed photo size and
            // relative crop together with the order id.
            val fragment = (this as CropFragmentHolder).owner as CropDialogFragment
            fragment.binding.cropContent.animate().alpha(1f).setDuration(300)
                .setInterpolator(AccelerateInterpolator())
            fragment.view?.isClickable = false

            val (photoSize, crop) = fragment.photoSizeAndCrop()
            val tracker = fragment.tracker
            val orderId = (fragment.orderService as OrderPlacer).orderId
            (tracker as AnalyticsTracker).logEvent(
                "ui_cropper_cropDataDisplayed",
                mapOf(
                    "orderId" to orderId,
                    "photoSize" to photoSize,
                    "relativeCrop" to crop,
                ),
            )
        }

        // The drawable is read again; if it is null now, nothing below runs.
        this.drawable?.apply {
            val drawableWidth = intrinsicWidth
            val drawableHeight = intrinsicHeight

            val cropViewInfo =
                getCropImageViewInfo() ?: throw IllegalArgumentException("Required value was null.")

            val imageHeight = cropViewInfo.drawableHeight
            val imageWidth = cropViewInfo.drawableWidth
            // Frames are computed on every layout. realCropRect and visibleCropRect are replaced
            // rather than copied into, so the bleed getters see the new pair at once.
            val cropFrames = requireNotNull(onImageLaidOut).invoke(cropViewInfo)
            val cropRect = cropFrames.realCropFrame.cropRectF
            val overlayedCropRect = cropFrames.visibleCropFrame.cropRectF
            realCropRect = cropRect
            visibleCropRect = overlayedCropRect
            // Each crop side is divided by both drawable sides and the smaller result is kept, so
            // mMinScale fits the longer drawable side into the shorter crop side. For example, a
            // 1000 x 800 crop and a 4000 x 2000 drawable give 0.25 and 0.2, so mMinScale is 0.2
            // and mMaxScale is 2.
            val cropWidthRatio =
                min(
                    cropRect.width() / drawableWidth.toFloat(),
                    cropRect.width() / drawableHeight.toFloat(),
                )
            val cropHeightRatio =
                min(
                    cropRect.height() / drawableWidth.toFloat(),
                    cropRect.height() / drawableHeight.toFloat(),
                )
            val cropFixedRatio = min(cropWidthRatio, cropHeightRatio)
            mMinScale = cropFixedRatio
            mMaxScale = cropFixedRatio * MAX_SCALE_MULTIPLIER

            // Animates only when animation is enabled and the view info equals the previous
            // layout's. Otherwise the image jumps straight to its initial placement.
            if (
                canAnimate &&
                lastCropInfo == cropViewInfo
            ) {
                if (mBitmapLaidOut) {
                    // The animation runs from the current center and scale to the target center tw
                    // + width × scale / 2. For example, tw 100, width 2000 and scale 0.5 give a
                    // target x of 600, and the animation receives deltas, not targets.
                    val cx = mCurrentImageCenter[0]
                    val cy = mCurrentImageCenter[1]
                    val factor = currentScale
                    val initialSetup =
                        requireNotNull(onInitialTransitionAsked).invoke(cropViewInfo, realCropRect)
                    val imageCenterX = (initialSetup.tw + (imageWidth * initialSetup.scale) / 2f)
                    val imageCenterY = (initialSetup.th + (imageHeight * initialSetup.scale) / 2f)

                    runningAnimation =
                        CropZoomAnimation(
                            this@CropImageViewBase,
                            cx,
                            cy,
                            imageCenterX - cx,
                            imageCenterY - cy,
                            factor,
                            initialSetup.scale - factor,
                            ClearAction(this@CropImageViewBase, 0),
                        )
                    post(runningAnimation)
                }
            } else {
                setupInitialImagePosition(cropViewInfo)
            }

            // Stored after the branch so the next layout compares against this one.
            lastCropInfo = cropViewInfo

            /**
             * Send useful information to listener.
             */
            cropBoundsListener?.let { listener ->
                val productCropFrame = cropFrames.productCropFrame.cropRectF
                val gridCropFrame = cropFrames.gridCropFrame.cropRectF
                val newRealCropRect = realCropRect
                val imageWidthPx = imageWidth.toFloat()
                val imageHeightPx = imageHeight.toFloat()

                // Image fitted or filled into the real crop frame, shrunk by the bleed zone.
                val imageCropFrame = if (imageWidthPx > 0f && imageHeightPx > 0f) {
                    // FIT takes the smaller ratio so the whole image fits, while FILL takes the
                    // larger so the image covers. For example, a 1000 x 800 real crop and a 2000 x
                    // 1000 image give ratios 0.5 and 0.8, so FILL yields 1600 x 800 and FIT yields
                    // 1000 x 500, both centered.
                    val widthRatio = newRealCropRect.width() / imageWidthPx
                    val heightRatio = newRealCropRect.height() / imageHeightPx
                    val ratio = when (imageCropMode) {
                        CropMode.FIT -> min(widthRatio, heightRatio)
                        CropMode.FILL -> max(widthRatio, heightRatio)
                    }
                    val scaledWidth = imageWidthPx * ratio
                    val scaledHeight = imageHeightPx * ratio
                    val frameLeft = newRealCropRect.centerX() - scaledWidth / 2.0f
                    val frameTop = newRealCropRect.centerY() - scaledHeight / 2.0f
                    val frame = RectF(frameLeft, frameTop, scaledWidth + frameLeft, scaledHeight + frameTop)
                    val xBleed = xBleedZoneInPx
                    val yBleed = yBleedZoneInPx
                    // inset shrinks both sides of each axis. With xBleed 50, a 1600 px wide frame
                    // becomes 1500.
                    if (xBleed > 0f || yBleed > 0f) {
                        frame.inset(xBleed, yBleed)
                    }
                    frame
                } else {
                    // A drawable with zero width or height yields an empty frame, which avoids
                    // dividing by zero.
                    RectF()
                }

                // The listener must be a CropViewBoundsListener owned by a CropView, or the cast
                // throws ClassCastException. The overlay receives the rects in this fixed order.
                val outerBorders = cropFrames.cropOuterBordersFrames
                ((listener as CropViewBoundsListener).owner as CropView).overlayView.setCropRects(
                    productCropFrame,
                    gridCropFrame,
                    overlayedCropRect,
                    newRealCropRect,
                    imageCropFrame,
                    outerBorders.topLeftBorderFrame.cropRectF,
                    outerBorders.topRightBorderFrame.cropRectF,
                    outerBorders.bottomLeftBorderFrame.cropRectF,
                    outerBorders.bottomRightBorderFrame.cropRectF,
                )
            }
        }
    }

    /**
     * Applies a zoom only if the result stays within mMinScale to mMaxScale. A step that would
     * cross a limit is dropped whole rather than clamped, and a delta of exactly 1 is ignored. For
     * example, scale 1.8 with max 2 and delta 1.2 would give 2.16, so nothing changes.
     */
    final override fun scaleBy(
        deltaScale: Float,
        px: Float,
        py: Float,
        animated: Boolean,
    ) {
        if (deltaScale > 1f && currentScale * deltaScale <= mMaxScale) {
            super.scaleBy(deltaScale, px, py, animated)
        } else if (deltaScale < 1f && currentScale * deltaScale >= mMinScale) {
            super.scaleBy(deltaScale, px, py, animated)
        }

        onDpiChanged?.invoke(getCropImageViewInfo())
    }

    /**
     * Reports only when the crop rect and the image rect are both non-empty. The image rect is
     * rounded outward to whole pixels and compared with the last reported one, so sub-pixel moves
     * inside the same rounded bounds are not reported.
     */
    public fun notifyCropChanged() {
        if (onCropChanged != null) {
            val imageState = this.imageState

            val cropRect = imageState.realCropFrame
            val bitmapRect = imageState.mCurrentImageRect

            if (!cropRect.isEmpty && !bitmapRect.isEmpty) {
                val lastReported = Rect()
                lastReportedRect.roundOut(lastReported)

                val current = Rect()
                bitmapRect.roundOut(current)

                if (lastReported != current) {
                    val cropInfo = imageState.toCropInfo()
                    onCropChanged?.invoke(cropInfo)
                    // Stores the unrounded rect; it is rounded again at the next comparison.
                    lastReportedRect.set(bitmapRect)
                }
            }
        }
    }

    internal fun setCropBoundsChangeListener(listener: CropBoundsChangeListener) {
        cropBoundsListener = listener
    }

    public fun setOnCropChanged(listener: ((CropInfo) -> Unit)?) {
        onCropChanged = listener
    }

    /**
     * If the image no longer covers realCropRect, it first tests whether moving its center onto
     * the crop center would cover it. If so, the smallest covering shift is used. If not, it uses
     * the centring shift plus a scale change. When the image already covers the crop, or is not
     * laid out yet, it only calls notifyCropChanged.
     */
    public fun setImageToWrapCropBounds(animate: Boolean) {
        if (mBitmapLaidOut && !coversCropBounds(mCurrentImageCorners)) {
            val currentX = mCurrentImageCenter[0]
            val currentY = mCurrentImageCenter[1]
            val currentScale = this.currentScale
            var deltaX = realCropRect.centerX() - currentX
            var deltaY = realCropRect.centerY() - currentY
            var deltaScale = 0f

            tempMatrix.apply {
                reset()
                setTranslate(deltaX, deltaY)
                // Works on a copy so the trial shift leaves the tracked corners unchanged.
                val tempCurrentImageCorners = mCurrentImageCorners.copyOf(mCurrentImageCorners.size)
                mapPoints(tempCurrentImageCorners)

                // This call resets tempMatrix, so the trial translation is gone afterwards and
                // each branch resets the matrix again.
                val willBeImgInBounds = coversCropBounds(tempCurrentImageCorners)

                if (willBeImgInBounds) {
                    reset()
                    // tempMatrix is the identity here, so mapping leaves the points unchanged and
                    // trapToRect gives the plain bounding boxes.
                    val unrotatedImageCorners = mCurrentImageCorners.copyOf(mCurrentImageCorners.size)
                    val cropRect = realCropRect
                    val unrotatedCropBoundsCorners = floatArrayOf(
                        cropRect.left,
                        cropRect.top,
                        cropRect.right,
                        cropRect.top,
                        cropRect.right,
                        cropRect.bottom,
                        cropRect.left,
                        cropRect.bottom,
                    )
                    mapPoints(unrotatedImageCorners)
                    mapPoints(unrotatedCropBoundsCorners)
                    val unrotatedImageRect = trapToRect(unrotatedImageCorners)
                    val unrotatedCropRect = trapToRect(unrotatedCropBoundsCorners)
                    // A positive left or top delta, or a negative right or bottom delta, is a gap
                    // inside the crop, and only those gaps are kept. For example, an image box
                    // spanning 120 to 1080 against a crop spanning 100 to 1000 gives deltaLeft 20,
                    // drops deltaRight 80, and so deltaX is -20.
                    val deltaLeft = unrotatedImageRect.left - unrotatedCropRect.left
                    val deltaTop = unrotatedImageRect.top - unrotatedCropRect.top
                    val deltaRight = unrotatedImageRect.right - unrotatedCropRect.right
                    val deltaBottom = unrotatedImageRect.bottom - unrotatedCropRect.bottom

                    @SuppressLint("DrawAllocation")
                    val imageIndents = floatArrayOf( // left, top, right, bot
                        if (deltaLeft > 0f) deltaLeft else 0f,
                        if (deltaTop > 0f) deltaTop else 0f,
                        if (deltaRight < 0f) deltaRight else 0f,
                        if (deltaBottom < 0f) deltaBottom else 0f,
                    )
                    reset()
                    mapPoints(imageIndents)
                    deltaX = -(imageIndents[0] + imageIndents[2])
                    deltaY = -(imageIndents[1] + imageIndents[3])
                } else {
                    // A shift alone cannot cover the crop, so deltaX and deltaY stay the centring
                    // shift and deltaScale is computed here.
                    @SuppressLint("DrawAllocation")
                    val tempCropRect = RectF(realCropRect)
                    reset()
                    mapRect(tempCropRect)
                    val corners = mCurrentImageCorners
                    // Edge lengths come from the corner points, so they hold for a rotated image;
                    // the first is the top edge and the second the right edge. For example, a 1000
                    // px wide crop, an 800 px top edge, scale 0.5 and FILL mode with the width
                    // ratio larger give 1.25 × 0.5 − 0.5 = 0.125.
                    val firstSidePow = (corners[0] - corners[2]).toDouble().pow(2.0)
                    val firstSide =
                        sqrt((corners[1] - corners[3]).toDouble().pow(2.0) + firstSidePow).toFloat()
                    val secondSidePow = (corners[2] - corners[4]).toDouble().pow(2.0)
                    val currentImageSides = floatArrayOf(
                        firstSide,
                        sqrt((corners[3] - corners[5]).toDouble().pow(2.0) + secondSidePow).toFloat(),
                    )

                    deltaScale = (
                        if (imageCropMode == CropMode.FILL) {
                            max(
                                tempCropRect.width() / currentImageSides[0],
                                tempCropRect.height() / currentImageSides[1],
                            )
                        } else {
                            min(
                                tempCropRect.width() / currentImageSides[0],
                                tempCropRect.height() / currentImageSides[1],
                            )
                        }
                        ) * currentScale - currentScale
                }

                // The animated path hands the deltas to a CropZoomAnimation posted to the view.
                // Otherwise the image is translated now and then rescaled around the crop center.
                if (animate) {
                    runningAnimation =
                        CropZoomAnimation(
                            this@CropImageViewBase,
                            currentX,
                            currentY,
                            deltaX,
                            deltaY,
                            currentScale,
                            deltaScale,
                            ClearAction(this@CropImageViewBase, 1),
                        )
                    post(runningAnimation)
                } else {
                    translateBy(deltaX, deltaY)
                    // Only the branch that computed a scale change rescales, and scaleTo skips
                    // targets above mMaxScale.
                    if (!willBeImgInBounds) {
                        scaleTo(
                            currentScale + deltaScale,
                            realCropRect.centerX(),
                            realCropRect.centerY(),
                        )
                    }
                }
            }
        } else {
            notifyCropChanged()
        }
    }

    /**
     * Converts an absolute scale into a factor for scaleBy, so scaleBy's range check still
     * applies. For example, a current scale of 0.5 and a target of 0.625 give a factor of 1.25.
     */
    public fun scaleTo(newScale: Float, centerX: Float, centerY: Float) {
        if (newScale <= mMaxScale) {
            scaleBy(newScale / currentScale, centerX, centerY, false)
        }
    }

    /**
     * Returns true when the axis-aligned box around the four image corners contains the crop rect.
     * tempMatrix is reset to the identity first, so mapping leaves both point sets unchanged.
     */
    public fun coversCropBounds(imageCorners: FloatArray): Boolean {
        tempMatrix.reset()

        val unwrappedImageCorners = imageCorners.copyOf(imageCorners.size)
        tempMatrix.mapPoints(unwrappedImageCorners)

        val cropRect = realCropRect
        val unrotatedCropBoundsCorners = floatArrayOf(
            cropRect.left,
            cropRect.top,
            cropRect.right,
            cropRect.top,
            cropRect.right,
            cropRect.bottom,
            cropRect.left,
            cropRect.bottom,
        )

        tempMatrix.mapPoints(unrotatedCropBoundsCorners)

        val unwrappedCropBoundsCorners =
            trapToRect(unrotatedCropBoundsCorners)
        val minAreaRectCorners = trapToRect(unwrappedImageCorners)
        return minAreaRectCorners.contains(unwrappedCropBoundsCorners)
    }

    final override fun onDraw(canvas: Canvas) {
        // The white background is drawn first so the image draws over it.
        if (drawWhiteBg || imageCropMode == CropMode.FIT) {
            canvas.drawRect(visibleCropRect, whitePaint)
        }

        val xBleedZoneInPx = this.xBleedZoneInPx
        val yBleedZoneInPx = this.yBleedZoneInPx
        // With a bleed zone, the image is drawn clipped to its mapped bounds, shrunk by the bleed
        // on each side. For example, an image mapped to 0 to 1600 with xBleed 50 draws only from
        // 50 to 1550.
        if (xBleedZoneInPx > 0 || yBleedZoneInPx > 0) {
            val currentDrawable = drawable
            if (currentDrawable != null) {
                val matrix = imageMatrix
                val width = currentDrawable.intrinsicWidth
                val height = currentDrawable.intrinsicHeight
                tmpSrcRect.set(0.0f, 0.0f, width.toFloat(), height.toFloat())
                matrix.mapRect(tmpDstRect, tmpSrcRect)
                // Hide the bleed zone around the drawn image.
                tmpClipRect.set(
                    tmpDstRect.left + xBleedZoneInPx,
                    tmpDstRect.top + yBleedZoneInPx,
                    tmpDstRect.right - xBleedZoneInPx,
                    tmpDstRect.bottom - yBleedZoneInPx,
                )

                canvas.withClip(tmpClipRect.left, tmpClipRect.top, tmpClipRect.right, tmpClipRect.bottom) {
                    super.onDraw(canvas)
                }
            } else {
                // Without a drawable, drawing falls through to the base class unclipped.
                super.onDraw(canvas)
            }
        } else {
            super.onDraw(canvas)
        }
    }

    /**
     * Builds a snapshot of view size, drawable intrinsic size and the rotation, flip and offset
     * fields. Returns null when there is no drawable.
     */
    public fun getCropImageViewInfo(): CropViewInfo? {
        val currentDrawable = drawable
        if (currentDrawable == null) return null

        return CropViewInfo(
            width,
            height,
            currentDrawable.intrinsicWidth,
            currentDrawable.intrinsicHeight,
            mRotation,
            mFlipX,
            mFlipY,
            mExtraOffset,
        )
    }

    /**
     * Rebuilt on every read from realCropRect, the bounding box of the current corners and the
     * current scale.
     */
    internal val imageState: ImageState
        get() =
            ImageState(realCropRect, trapToRect(mCurrentImageCorners), currentScale)

    public companion object {
        // Serves as the upper bound only before the first layout; after that, mMaxScale is
        // mMinScale times MAX_SCALE_MULTIPLIER.
        private const val DEFAULT_MAX_SCALE = 10.0f
        private const val MAX_SCALE_MULTIPLIER = 10.0f
    }
}
