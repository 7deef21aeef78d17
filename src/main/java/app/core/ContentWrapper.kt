/*
 * Runs one of three composable bodies chosen by type, and reads the shared color Long and content
 * differently in each. Types 0 and 1 treat color as a packed Color and content as a composable
 * lambda. Any other type treats color as a packed size and content as a Modifier.
 */
package app.core

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.d_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.core.j1_2
import app.core.x5_2
import y3.h_2

class ContentWrapper(private val color: Long, private val type: Int, private val content: Any?) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
		when (type) {
			// Type 0 does not draw the color itself; it provides the color through a composition
			// local so that nested content can read it.
			0 -> CompositionLocalProvider(j1_2.a provides Color(color.toULong())) {
				(content as @Composable () -> Unit)()
			}
			1 -> x5_2.b(Color(color.toULong()), null, (content as @Composable () -> Unit))
			else -> {
				// packed DpSize.Unspecified
				if (color != 9205357640488583168L) {
					// Only when a size is given is p0.c_2.b wrapped in a Box sized by the two Dp
					// values unpacked from color.
					val modifier = (content as Modifier)
					val dp1 = h_2.b(color)
					val dp2 = h_2.a(color)
					Box(d_2.k(modifier, dp1, dp2), contentAlignment = z1.c_2.b) {
						p0.c_2.b()
					}
				} else p0.c_2.b((content as Modifier))
			}
		}
	}
}
