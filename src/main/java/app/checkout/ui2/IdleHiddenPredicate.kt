package app.checkout.ui2

import app.actions.PagerViewModel
import app.ui.ExpansionState

/**
 * Accepts a change to [ExpansionState.Hidden] only while the view model's load state is idle.
 */
class IdleHiddenPredicate(
    val viewModel: PagerViewModel,
    val variant: Int,
) : (ExpansionState) -> Boolean {
    /**
     * Any target state other than Hidden is refused, and Hidden is refused unless loading is idle.
     */
    override fun invoke(newValue: ExpansionState): Boolean {
        return when (variant) {
            0 -> newValue == ExpansionState.Hidden && viewModel.loadState.value == LoadState.IDLE
            else -> newValue == ExpansionState.Hidden && viewModel.loadState.value == LoadState.IDLE
        }
    }
}
