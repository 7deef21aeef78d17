package derived

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

/**
 * Calculations of derived states over [state], by kind; the tree builds kind 3 only: the
 * thank-you sheet's visible height (a Dp state) as a float of dp, the padding that the content
 * behind the sheet keeps.
 */
class DerivedStateLambda(val state: State<*>, val kind: Int) : () -> Any? {

    override fun invoke(): Any? = (state.value as Dp).value
}
