package app.minevo

import android.view.View
import app.dispatch3.MineVoHandler
import com.quarera.pelredor.ui.minevo.MineVoView
import collect.d0_2
import collect.q_2

class MineVoHintAction(
    private val dependencies: MineVoHandler,
    private val view: MineVoView,
    private val kind: Int,
) : () -> Any {
    /**
     * Kind 0 returns whether the content is collapsed. Any other kind returns Unit.
     */
    override fun invoke(): Any = when (kind) {
        0 -> {
            val mapping = q_2.o0(dependencies.cartRepository.getCartEntries())
            // Logged only when a product mapping is found; the hint is hidden either way.
            if (mapping != null) {
                dependencies.analytics.logEvent(
                    "ui_gallery_mineVoHintDismissed",
                    d0_2.M(
                        "originProductId" to mapping.first,
                        "squareProductId" to mapping.second,
                    )
                )
            }
            view.hideSuggestion()
            val contentLayout = view.contentLayout
            // A missing layout also counts as collapsed.
            val collapsed = !(contentLayout != null && contentLayout.visibility == View.VISIBLE)
            collapsed
        }

        else -> {
            // Runs before the entry lookup below, so that lookup sees the cleared items.
            dependencies.cartRepository.cartItems.clear()
            val mapping = q_2.o0(dependencies.cartRepository.getCartEntries())
            if (mapping != null) {
                dependencies.analytics.logEvent(
                    "ui_gallery_mineVoHintCloseTapped",
                    d0_2.M(
                        "originProductId" to mapping.first,
                        "squareProductId" to mapping.second,
                    )
                )
            }
            view.hideSuggestion()
            Unit
        }
    }
}
