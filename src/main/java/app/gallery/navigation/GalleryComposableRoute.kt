/*
 * Composable content lambda for a destination. It casts its first three arguments to the animation
 * scope, the back-stack entry and the Composer. It remembers one ActionLambda built from the
 * constructor's callbacks and passes it, with the navigator field, to ResourceLookup.Screen. The
 * fourth argument is ignored, and it returns Unit.
 */
package app.gallery.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.actions.ActionLambda
import app.install.AttributionReporter
import app.permissions.PermissionManager
import maps.delegate.ResourceLookup
import z5.a0_2

class GalleryComposableRoute(
    private val navigator: PermissionManager,
    private val albumId: AttributionReporter,
    private val screenState: a0_2,
    private val onAction: () -> Unit,
    private val onBack: () -> Unit,
    private val onOpen: () -> Unit
) : (Any?, Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
        val build = p1 as AnimatedContentScope
        val it = p2 as NavBackStackEntry
        val composer = p3 as Composer
        // Remembered callback, rebuilt only when one of its inputs changes
        val invalid = composer.changedInstance(albumId) or composer.changedInstance(screenState) or
            // Non-short-circuit or makes every changed check run on each composition, so the
            // Composer's change tracking stays in step.
            composer.changed(onAction) or composer.changed(onBack) or composer.changed(onOpen)
        var action = composer.rememberedValue()
        // Composer.Empty means nothing has been remembered yet, as on first composition.
        if (invalid || action === Composer.Empty) {
            action = ActionLambda(
                albumId, screenState,
                onAction, onBack, onOpen, 5
            )
            composer.updateRememberedValue(action)
        }
        // The remembered action is handed over as an untyped (Any?) -> Unit.
        ResourceLookup.Screen(navigator, null, null, action as (Any?) -> Unit, composer, 0)
        return Unit
    }
}
