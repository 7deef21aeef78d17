/*
 * Inflates its badge layout into itself, binds two text views, and styles the badge from theme
 * attributes. If either text view is missing, construction stops with an exception naming the
 * missing id. Otherwise both views get one text color, and the badge background gets an optional
 * drawable and tint list.
 */
package com.quarera.uikit.animatedbadge

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBindings
import binding.AnimatedBadgeBinding
import com.google.android.material.textview.MaterialTextView
import com.quarera.pelredor.R
import styleable.Styleables

class AnimatedBadge(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    val binding: AnimatedBadgeBinding

    init {
        // With this as root, the inflate call returns this, so the cast below succeeds and the
        // background settings apply to the badge itself.
        val view = View.inflate(context, R.layout.animated_badge, this)
        val layout = view as RelativeLayout
        // Id of the child that was looked up last, reported if it is missing
        var missingId = R.id.badgeTextView
        val badgeTextView = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.badgeTextView)
        var newBadgeTextView: MaterialTextView? = null
        if (badgeTextView != null) {
            missingId = R.id.newBadgeTextView
            // Looked up only when the first view exists, so missingId names whichever view failed
            // first; for example, it holds the second id when only newBadgeTextView is absent.
            newBadgeTextView = ViewBindings.findChildViewById(view, R.id.newBadgeTextView)
        }
        if (badgeTextView == null || newBadgeTextView == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = AnimatedBadgeBinding(layout, layout, badgeTextView, newBadgeTextView)

        context.theme.obtainStyledAttributes(
            attrs,
            Styleables.idsGroupA,
            DEFAULT_FLAG,
            DEFAULT_FLAG
        ).apply {
            try {
                // Index 0 of Styleables.idsGroupA gives the text color, falling back to white when
                // unset.
                val textColor = getColor(0, context.getColor(R.color.white))
                badgeTextView.setTextColor(textColor)
                newBadgeTextView.setTextColor(textColor)

                getDrawable(1)?.also { drawable ->
                    layout.background = drawable
                }

                getColorStateList(2)?.also { colorStateList ->
                    layout.backgroundTintList = colorStateList
                }
            } finally {
                // Recycled in finally so the array is released even if styling throws.
                recycle()
            }
        }
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}
