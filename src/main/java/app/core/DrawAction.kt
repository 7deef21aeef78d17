/*
 * Runs one of four draw or position actions chosen by type, with color and target read differently
 * in each branch and the argument cast to the scope that branch needs. The casts succeed only when
 * callers pair type and target as each branch expects.
 */
package app.core

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import y3.j_2
import k0.u_2
import app.photo.a_2
import app.actions2.t0_2

class DrawAction(private val color: Long, private val type: Int, private val target: Any?) : (Any?) -> Unit {
	/**
	 * Shortcut for type 0, an alpha-scaled rectangle driven by a float State.
	 */
	constructor(color: Long, target: State<Float>) : this(color, 0, target)
	override fun invoke(p1: Any?) {
		when (type) {
			0 -> {
				val t = target as State<*>
				// Clamping keeps alpha in range: a state value of 1.3 draws fully opaque, and -0.2
				// draws fully transparent.
				val alpha = ((t.value as Number).toFloat()).coerceIn(0f, 1f)
				(p1 as DrawScope).drawRect(Color(color.toULong()), alpha = alpha)
			}
			1 -> {
				// here the packed value is an offset added to the current position
				val t = target as u_2
				val pos = ((p1 as y.c_2).d() as j_2).a
				t.g(j_2.c(pos, color))
				t.c()
			}
			2 -> {
				val t = target as a_2
				val i = p1 as ContentDrawScope
				// Content is drawn first, so the rectangle overlays it when the flag is set.
				i.drawContent()
				if (t.l) {
					i.drawRect(Color(color.toULong()))
				}
			}
			else -> {
				val t = target as t0_2
				val i = p1 as DrawScope
				// The fill is drawn if either of the two states is true.
				if ((t.s.value as Boolean) || (t.t.value as Boolean)) {
					i.drawRect(Color(color.toULong()))
				}
			}
		}
	}
}
