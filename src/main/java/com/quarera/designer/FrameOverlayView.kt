/*
 * Outlines a rectangle with a 4-pixel stroke, optionally rotated about the rectangle's center.
 */
package com.quarera.designer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt

import com.quarera.pelredor.R

class FrameOverlayView @JvmOverloads constructor(
       ctx: Context,
       attributeSet: AttributeSet?,
) : View(ctx, attributeSet, 0) {

    @ColorInt
    val frameColor: Int = ctx.getColor(R.color.designer_layer_frame)

    @ColorInt
    val errorColor: Int = ctx.getColor(R.color.design_default_color_error)


    private val paint: Paint = Paint().apply {
        color = ctx.getColor(R.color.designer_layer_frame)
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    var bounds: Rect = Rect()

    /**
     * Null leaves the frame axis-aligned, and a value in degrees is negated before rotating, so 30
     * turns the frame 30 degrees counterclockwise.
     */
    var frameRotation: Float? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Saving and restoring keeps the rotation from leaking into later drawing on the same
        // canvas, even if drawing throws.
        val save = canvas.save()
        try {
            frameRotation?.let { canvas.rotate(-it, bounds.exactCenterX(), bounds.exactCenterY()) }
            canvas.drawRect(bounds, paint)
        } finally {
            canvas.restoreToCount(save)
        }
    }
}
