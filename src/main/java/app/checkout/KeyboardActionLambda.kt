package app.checkout

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class KeyboardActionLambda(
    val target: FocusManager, val kind: Int,
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(p1: KeyboardActionScope): Unit {
        // The argument is never read. Kinds 0 and 1 move focus to Next, kinds 2 to 7 clear focus,
        // and every other kind moves focus Down.
        when (kind) {
            0 -> {
                target.moveFocus(FocusDirection.Next)
            }
            1 -> {
                target.moveFocus(FocusDirection.Next)
            }
            2, 3, 4, 5, 6, 7 -> {
                target.clearFocus()
            }
            8 -> {
                target.moveFocus(FocusDirection.Down)
            }
            9 -> {
                target.moveFocus(FocusDirection.Down)
            }
            else -> {
                target.moveFocus(FocusDirection.Down)
            }
        }
        return Unit
    }
}
