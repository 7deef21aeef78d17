/*
 * Draws a crop overlay on top of an image: frames, an optional rule-of-thirds grid, filled bands,
 * a shaded backdrop and optional debug frames. A caller hands over every rectangle through
 * setCropRects. That call redraws at once if the view has been laid out; otherwise it raises a
 * flag that onLayout checks to run the same call again once the width is known. onDraw wraps
 * drawOverlay in a canvas save and restore. The fill outside the crop shape clips the canvas, and
 * the restore keeps that clip from outlasting one frame. Only onTouched redraws when it changes;
 * the other flags take effect on the next redraw.
 */
package com.quarera.crop_imageview.cropview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.graphics.withSave
import cropframe.ShowCropFrame
import crop.CropMode
import kotlin.math.roundToInt

@Suppress("unused")
open class OverlayView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Width inside the horizontal padding; only tested against zero to tell whether layout has
     * happened yet.
     */
    private var viewWidth = 0
    /**
     * Set when rects arrive before layout, so onLayout replays setCropRects once a width exists.
     */
    private var needsRectUpdate = false
    private var productCropRect = RectF()
    private var gridCropRect = RectF()
    private var visibleCropRect = RectF()
    private var realCropRect = RectF()
    private var imageFrame = RectF()
    private val productCropFramePaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 1f
            color = Color.GRAY
            style = Paint.Style.STROKE
        }
    private val gridPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 1f
            color = Color.WHITE
            style = Paint.Style.STROKE
            pathEffect =
                DashPathEffect(
                    floatArrayOf(5f, 5f),
                    0f,
                )
        }
    private val cropFramePaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 2f
            color = Color.WHITE
            style = Paint.Style.STROKE
        }
    private val visibleCropFramePaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 2f
            color = Color.RED
            style = Paint.Style.STROKE
        }
    private val shadowPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 6f
            color = Color.BLACK
            style = Paint.Style.STROKE
            alpha = 80
            setShadowLayer(
                8f,
                2f,
                2f,
                Color.BLACK,
            )
        }
    private val realCropFramePaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 2f
            color = Color.BLUE
            style = Paint.Style.STROKE
        }
    private val innerBordersPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
        }
    /**
     * Dashed stroke for the outline built from the four corner rects.
     */
    private val outerBordersPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            pathEffect =
                DashPathEffect(
                    floatArrayOf(5f, 5f),
                    1f,
                )
        }

    private var topLeftOuterBorderRect = RectF()
    private var topRightOuterBorderRect = RectF()
    private var bottomLeftOuterBorderRect = RectF()
    private var bottomRightOuterBorderRect = RectF()

    private val borderPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.GRAY
            style = Paint.Style.STROKE
            strokeWidth = 2f
        }

    /**
     * Changing any of these flags does not invalidate by itself; the new value shows on the next
     * draw.
     */
    internal var showProductCropFrame = false
    internal var showVisibleCropFrame = false
    internal var showShadow = false
    internal var showRealCropFrame = false
    internal var showGrid = false
    internal var showProductOverflow = true
    internal var showOuterBorders = true
    internal var showCropFrame: ShowCropFrame = ShowCropFrame.ALWAYS

    /**
     * Both the grid and the backdrop alpha depend on this value, so each change forces a redraw.
     */
    internal var onTouched = false
        set(value) {
            field = value
            invalidate()
        }

    internal var mode: CropMode = CropMode.FILL

    /**
     * Only the red, green and blue channels are used; drawOverlay replaces the alpha with its own
     * value.
     */
    @ColorInt
    internal var backgroundCropColor = 0

    @ColorInt
    internal var productOverflowColor = Color.WHITE

    /**
     * True only when both rects are non-empty and differ, so there is a band between them to fill.
     */
    private fun hasInnerBorders() = productCropRect != visibleCropRect && !productCropRect.isEmpty() && !visibleCropRect.isEmpty()

    /**
     * All four corner rects must be non-empty; one empty corner disables the outline and the
     * outline shadow.
     */
    private fun hasOuterBorders() = !topLeftOuterBorderRect.isEmpty() && !topRightOuterBorderRect.isEmpty() && !bottomLeftOuterBorderRect.isEmpty() && !bottomRightOuterBorderRect.isEmpty()

    /**
     * Sets the various crop rectangles to utilize during the drawing process.
     *
     * This method is used to set the different rectangles as an integral part of the drawing
     * mechanism. The rectangles include:
     *
     * @param productCropRect The RectF representing the boundary of the product crop.
     * @param gridCropRect The RectF representing the boundary for the grid in the crop.
     * @param visibleCropRect The RectF representing the visible part of the crop on the screen.
     * @param realCropRect The RectF representing the real boundary of the cropped content.
     * @param imageFrame The RectF representing the frame dimensions of the image.
     */
    @Suppress("LongParameterList")
    fun setCropRects(
        productCropRect: RectF,
        gridCropRect: RectF,
        visibleCropRect: RectF,
        realCropRect: RectF,
        imageFrame: RectF,
        topLeftOuterBorderRect: RectF,
        topRightOuterBorderRect: RectF,
        bottomLeftOuterBorderRect: RectF,
        bottomRightOuterBorderRect: RectF,
    ) {
        // The RectF references are stored as given, so a caller that later mutates one changes
        // what the next draw shows.
        this.productCropRect = productCropRect
        this.gridCropRect = gridCropRect
        this.visibleCropRect = visibleCropRect
        this.realCropRect = realCropRect
        this.imageFrame = imageFrame

        this.topLeftOuterBorderRect = topLeftOuterBorderRect
        this.topRightOuterBorderRect = topRightOuterBorderRect
        this.bottomLeftOuterBorderRect = bottomLeftOuterBorderRect
        this.bottomRightOuterBorderRect = bottomRightOuterBorderRect

        // Before the first layout viewWidth is 0, so the redraw is deferred to onLayout instead.
        if (viewWidth > 0) {
            postInvalidate()
        } else {
            needsRectUpdate = true
        }
    }

    /**
     * Handles the drawing of the overlay view.
     *
     * @param canvas The canvas on which the overlay view is drawn.
     *
     * This method first saves the current state of the canvas, and then draws various
     * overlay elements (like crop frames, borders, grids, shadows, etc.) based on the
     * given conditions (like crop mode, whether the view is touched, etc.). After drawing,
     * it restores the canvas to its saved state using a try-finally block to ensure
     * the canvas state is always restored, even if an exception is thrown during drawing.
     */
    @Suppress("CyclomaticComplexMethod")
    final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // withSave restores the canvas after drawing, which undoes the clipOutPath applied inside
        // drawOverlay.
        canvas.withSave {
            drawOverlay(this)
        }
    }

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    private fun drawOverlay(canvas: Canvas) {
        val borderPaint = this.borderPaint
        val cropFramePaint = this.cropFramePaint
        val shadowPaint = this.shadowPaint

        // innerBordersPaint uses the default fill style, so the band path is filled rather than
        // stroked.
        if (hasInnerBorders()) {
            canvas.drawPath(getInnerBordersPath(), innerBordersPaint)
        }

        // The outline is always built, even when it is not stroked, because the backdrop fill
        // clips against it further down.
        val outerBordersPath = getOuterBordersPath()

        if (hasOuterBorders() && showOuterBorders) {
            canvas.drawPath(outerBordersPath, outerBordersPaint)
        }

        // With ON_TOUCH the frame shows only while touched; ALWAYS shows it every time; any other
        // value never draws it.
        if (showCropFrame == ShowCropFrame.ON_TOUCH && onTouched) {
            canvas.drawRect(gridCropRect, cropFramePaint)
        } else if (showCropFrame == ShowCropFrame.ALWAYS) {
            canvas.drawRect(gridCropRect, cropFramePaint)
        }

        if (showGrid && mode == CropMode.FILL) {
            if (onTouched) {
                val path = Path()
                // Lines sit at thirds of gridCropRect. With left 0 and width 300, j = 1 and 2 give
                // x = 100 and 200, and j = 3 gives the right edge, which the j < 3 check skips.
                // Because the loops are nested, each vertical line is added once per i and each
                // horizontal line once per j.
                for (i in 1..3) {
                    for (j in 1..3) {
                        val x = gridCropRect.left + gridCropRect.width() / 3 * j

                        val y = gridCropRect.top + gridCropRect.height() / 3 * i

                        if (j < 3) {
                            path.moveTo(x, gridCropRect.top)
                            path.lineTo(x, gridCropRect.bottom)
                        }

                        if (i < 3) {
                            path.moveTo(gridCropRect.left, y)
                            path.lineTo(gridCropRect.right, y)
                        }
                    }
                }

                canvas.drawPath(
                    path,
                    gridPaint,
                )

                // While the grid shows, the product and visible rects also get gray outlines when
                // they differ.
                if (hasInnerBorders()) {
                    canvas.drawRect(productCropRect, borderPaint)
                    canvas.drawRect(visibleCropRect, borderPaint)
                }
            }
        }
        // From here on, nothing can draw inside the outline. This applies to the backdrop and also
        // to the shadow and debug frames below. When the corner rects are still empty RectF at the
        // origin, the path encloses no area and the fill covers the whole view.
        canvas.clipOutPath(outerBordersPath)
        if (showProductOverflow) {
            // While touched, the backdrop drops to alpha round(0.4 × 255) = 102 so the image shows
            // through; otherwise it is 255, which is opaque.
            val alpha: Float = if (onTouched) 0.4f else 1f
            canvas.drawColor(
                Color.argb(
                    (alpha * 255).roundToInt(),
                    Color.red(backgroundCropColor),
                    Color.green(backgroundCropColor),
                    Color.blue(backgroundCropColor),
                ),
            )
        } else {
            // productOverflowColor is drawn with its own alpha, unlike backgroundCropColor above.
            canvas.drawColor(productOverflowColor)
        }

        // Hidden while touched. The shape is chosen in order: the corner outline, then the product
        // rect if there is a band, otherwise the visible rect.
        if (showShadow && !onTouched) {
            if (hasOuterBorders()) {
                canvas.drawPath(outerBordersPath, shadowPaint)
            } else if (hasInnerBorders()) {
                canvas.drawRect(productCropRect, shadowPaint)
            } else {
                canvas.drawRect(visibleCropRect, shadowPaint)
            }
        }

        // The three debug frames draw last. The clip is still active, so only the parts of each
        // stroke outside the outline appear.
        if (showProductCropFrame) {
            canvas.drawRect(productCropRect, productCropFramePaint)
        }

        if (showVisibleCropFrame) {
            canvas.drawRect(visibleCropRect, visibleCropFramePaint)
        }

        if (showRealCropFrame) {
            canvas.drawRect(realCropRect, realCropFramePaint)
        }
    }

    /**
     * Walks the product rect in one direction and the visible rect in the other, then links their
     * bottom edges. Under the default winding fill, the overlap of the two cancels, leaving the
     * band between them. The path is left open; filling closes it implicitly.
     */
    private fun getInnerBordersPath(): Path {
        val path = Path()

        path.moveTo(productCropRect.right, productCropRect.bottom)
        path.lineTo(productCropRect.right, productCropRect.top)
        path.lineTo(productCropRect.left, productCropRect.top)
        path.lineTo(productCropRect.left, productCropRect.bottom)
        path.lineTo(visibleCropRect.left, visibleCropRect.bottom)
        path.lineTo(visibleCropRect.left, visibleCropRect.top)
        path.lineTo(visibleCropRect.right, visibleCropRect.top)
        path.lineTo(visibleCropRect.right, visibleCropRect.bottom)
        path.lineTo(productCropRect.right, productCropRect.bottom)
        path.lineTo(productCropRect.left, productCropRect.bottom)
        path.lineTo(visibleCropRect.left, visibleCropRect.bottom)
        path.lineTo(visibleCropRect.right, visibleCropRect.bottom)

        return path
    }

    /**
     * Traces the box spanned by the four corner rects with each corner rect notched out. It runs
     * clockwise from the top-left corner's inner edge and follows the inner sides of each corner,
     * giving a cross-shaped closed outline.
     */
    private fun getOuterBordersPath(): Path {
        val path = Path()

        path.moveTo(topLeftOuterBorderRect.left, topLeftOuterBorderRect.bottom)
        path.lineTo(topLeftOuterBorderRect.right, topLeftOuterBorderRect.bottom)
        path.lineTo(topLeftOuterBorderRect.right, topLeftOuterBorderRect.top)
        path.lineTo(topRightOuterBorderRect.left, topRightOuterBorderRect.top)
        path.lineTo(topRightOuterBorderRect.left, topRightOuterBorderRect.bottom)
        path.lineTo(topRightOuterBorderRect.right, topRightOuterBorderRect.bottom)
        path.lineTo(bottomRightOuterBorderRect.right, bottomRightOuterBorderRect.top)
        path.lineTo(bottomRightOuterBorderRect.left, bottomRightOuterBorderRect.top)
        path.lineTo(bottomRightOuterBorderRect.left, bottomRightOuterBorderRect.bottom)
        path.lineTo(bottomLeftOuterBorderRect.right, bottomLeftOuterBorderRect.bottom)
        path.lineTo(bottomLeftOuterBorderRect.right, bottomLeftOuterBorderRect.top)
        path.lineTo(bottomLeftOuterBorderRect.left, bottomLeftOuterBorderRect.top)
        path.lineTo(topLeftOuterBorderRect.left, topLeftOuterBorderRect.bottom)

        path.close()

        return path
    }

    final override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            // Recomputed only on a changed layout. If the width minus padding is still 0 or less,
            // the replayed setCropRects sets the flag again.
            viewWidth = width - paddingRight - paddingLeft

            if (needsRectUpdate) {
                needsRectUpdate = false

                // Passes the stored fields back in. This reassigns the same references and, now
                // that viewWidth is positive, posts the delayed redraw.
                setCropRects(
                    productCropRect,
                    gridCropRect,
                    visibleCropRect,
                    realCropRect,
                    imageFrame,
                    topLeftOuterBorderRect,
                    topRightOuterBorderRect,
                    bottomLeftOuterBorderRect,
                    bottomRightOuterBorderRect,
                )
            }
        }
    }
}
