/*
 * A composable taking a Modifier: it builds a Box from the modifier and size, then passes x5_2.b a
 * background chosen by ramp, a value read from a composition local, and the stored content.
 */
package app.core

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import app.core.p6_2
import app.core.x1_2
import app.core.x5_2
import app.ui.support2.w_2

class ColoredBoxContent(private val size: Float, private val theme: x1_2, private val ramp: Boolean, private val content: @Composable () -> Unit) : @Composable (Modifier) -> Unit {
    @Composable
    override fun invoke(p1: Modifier) {
		Box(w_2.k(p1, size), contentAlignment = z1.c_2.a) {
			// rememberUpdatedState keeps one State object across recompositions, while its value
			// follows the latest ramp and theme.
			val background by rememberUpdatedState(if (ramp) theme.t else theme.u)
			x5_2.b(background, p6_2.b.current.g, content)
		}
    }
}
