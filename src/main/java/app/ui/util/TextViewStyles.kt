package app.ui.util

import android.widget.TextView
import com.quarera.pelredor.R
import preview.PreviewRenderer

// The showcase's size chips: unselected (primary) and selected (dark). Moved here from UiHelpers.kt.

fun applyPrimaryStyle(view: TextView) {
    view.setTextColor(view.context.getColor(R.color.primary))
    view.background = PreviewRenderer.loadDrawable(view.context, R.drawable.rounded_corners_background_small)
    view.background.setTint(view.context.getColor(R.color.primary_variant))
}

fun applyDarkStyle(view: TextView) {
    view.setTextColor(view.context.getColor(R.color.on_dark_background))
    view.background = PreviewRenderer.loadDrawable(view.context, R.drawable.rounded_corners_background_small)
    view.background.setTint(view.context.getColor(R.color.primary))
}
