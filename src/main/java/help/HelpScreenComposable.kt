/*
 * Callable that draws the help content for a navigation entry: it keeps one click handler built
 * from the nav controller and onNavigate, rebuilds it only when either changes, and hands it with
 * showTitle to ModifierFactory.content.
 */
package help

import app.catalog2.SwitchingLambda
import app.database.ModifierFactory
import n1.l_2
import n1.m
import n1.r
import x.j_2
import z5.a0_2
import z5.k_2

class HelpScreenComposable(
	@JvmField val showTitle: Boolean,
	@JvmField val navController: a0_2,
	@JvmField val onNavigate: ( HelpItem ) -> Unit
) : (j_2, k_2, m, Int) -> Unit {

	override fun invoke( scope : j_2, entry : k_2, composer: m, changed: Int) {

		// Reuses the cached click handler unless the controller or the callback changed
		val composerImpl = composer as r
		val invalid = composerImpl.i(navController) or composerImpl.g(onNavigate)
		var onClick = composerImpl.L()
		if (invalid || onClick === l_2.a) {
			onClick = SwitchingLambda(2, navController, onNavigate)
			composerImpl.i0(onClick)
		}

		ModifierFactory.content(
			null,
			showTitle,
			onClick as (HelpItem) -> Unit,
			composerImpl,
			0
		)

	}
}
