/*
 * A ConstraintLayout, created from XML attributes, that starts hidden and inflates picta_toast
 * into itself. Nothing in this class makes it visible or fills its title, icon or close area.
 */
package com.quarera.pelredor.ui.pictatoast

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quarera.pelredor.R

class PictaToast(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    init {
        // The styled attributes and child views are looked up, but their values are not kept
        context.theme.obtainStyledAttributes(attrs, R.styleable.PictaToast, 0, 0).apply {
            getResourceId(R.styleable.PictaToast_pictaToastBackground, 0)
            getResourceId(R.styleable.PictaToast_pictaToastIcon, 0)
            getString(R.styleable.PictaToast_pictaToastTitle)
        }

        // GONE, so it takes no layout space until a caller changes its visibility.
        visibility = View.GONE

        // With this as root, the inflated layout's views are attached as children of this view.
        inflate(context, R.layout.picta_toast, this)

        findViewById<TextView>(R.id.titleTextView)
        findViewById<ImageView>(R.id.titleImageView)
        findViewById<View>(R.id.closeContainerLayout)
    }
}
