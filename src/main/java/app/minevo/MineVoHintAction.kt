/*
 * Hides the suggestion on the view after logging an analytics event. Kind 0 logs the dismissed
 * event, and any other kind logs the close-tapped event. Logging happens only when the cart yields
 * a product pair. Kind 0 returns whether the content is collapsed, and other kinds return Unit.
 */
package app.minevo

import android.view.View
import app.dispatch3.MineVoHandler
import com.quarera.pelredor.ui.minevo.MineVoView

class MineVoHintAction(
    private val dependencies: MineVoHandler,
    private val view: MineVoView,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            // The pair's first value becomes originProductId and its second becomes
            // squareProductId. If the list is empty, nothing is logged.
            val mapping = dependencies.cartViewModel.cartItemsWithMainProduct().firstOrNull()
            if (mapping != null) {
                dependencies.analytics.logEvent(
                    "ui_gallery_mineVoHintDismissed",
                    mapOf(
                        "originProductId" to mapping.first,
                        "squareProductId" to mapping.second,
                    )
                )
            }
            view.hideSuggestion()
            val contentLayout = view.contentLayout
            // True when contentLayout is null, INVISIBLE or GONE.
            val collapsed = !(contentLayout != null && contentLayout.visibility == View.VISIBLE)
            collapsed
        }

        else -> {
            val mapping = dependencies.cartViewModel.cartItemsWithMainProduct().firstOrNull()
            if (mapping != null) {
                dependencies.analytics.logEvent(
                    "ui_gallery_mineVoHintCloseTapped",
                    mapOf(
                        "originProductId" to mapping.first,
                        "squareProductId" to mapping.second,
                    )
                )
            }
            view.hideSuggestion()
            // Returns Unit, so the caller gets no collapse state.
            Unit
        }
    }
}
