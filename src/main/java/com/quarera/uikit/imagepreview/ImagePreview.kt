/*
 * Inflates a preview layout with three shapeable images, three outline images and an optional
 * quantity label, then styles the label from theme attributes. Construction fails if any of the
 * six image views is missing, while every label step is null-safe. setQuantity reveals the label
 * with the number as its text.
 */
package com.quarera.uikit.imagepreview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.imageview.ShapeableImageView
import com.quarera.pelredor.R
import styleable.Styleables
import errors.ErrorReporter

class ImagePreview(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    val shapeableImageViews: ArrayList<ShapeableImageView>
    private val quantityTextView: TextView?
    val images = emptyList<Any>()

    init {
        inflate(context, R.layout.image_preview_view, this)
        // requireNotNull throws IllegalArgumentException when an id is absent from the inflated
        // layout.
        shapeableImageViews = arrayListOf(
            requireNotNull(findViewById<ShapeableImageView>(R.id.shapeableImageView1)),
            requireNotNull(findViewById<ShapeableImageView>(R.id.shapeableImageView2)),
            requireNotNull(findViewById<ShapeableImageView>(R.id.shapeableImageView3))
        )

        val outlineViews = arrayListOf(
            requireNotNull(findViewById<ImageView>(R.id.imageView1)),
            requireNotNull(findViewById<ImageView>(R.id.imageView2)),
            requireNotNull(findViewById<ImageView>(R.id.imageView3))
        )

        quantityTextView = findViewById(R.id.quantityTextView)

        context.theme.obtainStyledAttributes(attrs, Styleables.idsGroupB, 0, 0).let {
            // Styling failures are logged and ignored
            try {
                // An unset index yields id 0, and looking up resource 0 throws; the catch reports
                // it and the remaining label steps in this block are skipped.
                quantityTextView?.background = context.getDrawable(
                    it.getResourceId(0, 0)
                )

                val color = it.getResourceId(1, 0)
                // Tints the drawable set just above, so it must follow that step.
                quantityTextView?.background?.setTint(context.getColor(color))

                quantityTextView?.setTextAppearance(
                    it.getResourceId(3, 0)
                )

                val textColor = it.getResourceId(2, 0)
                quantityTextView?.setTextColor(context.getColor(textColor))
            } catch (e: Throwable) {
                ErrorReporter.report(true, e)
            } finally {
                it.recycle()
            }
        }
    }

    fun setQuantity(quantity: Int) {
        quantityTextView?.apply {
            visibility = View.VISIBLE
            // Shows the plain decimal form, e.g. 12 becomes "12".
            text = quantity.toString()
        }
    }
}
