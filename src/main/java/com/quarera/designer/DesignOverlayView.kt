/*
 * Draws a soft shadow around a rectangle, because the outer blur mask spreads the shadow color 20
 * pixels beyond the edges and leaves the inside clear.
 */
package com.quarera.designer

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.quarera.pelredor.R

class DesignOverlayView @JvmOverloads constructor(
        ctx: Context,
        attributeSet: AttributeSet?,
) : View(ctx, attributeSet, 0) {

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.editor_shadow_10)
        maskFilter = BlurMaskFilter(20f, BlurMaskFilter.Blur.OUTER)
    }

    /**
     * Callers set this in view coordinates, and since the setter does not invalidate, a redraw
     * must be requested separately.
     */
    var bounds: Rect = Rect()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val save = canvas.save()
        try {
            canvas.drawRect(bounds, paint)
        } finally {
            canvas.restoreToCount(save)
        }
    }
}
