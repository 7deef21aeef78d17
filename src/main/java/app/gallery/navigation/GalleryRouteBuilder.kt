/*
 * Composable content lambda that shows one of four screens, picked by routeType. Type 0 decodes a
 * MemoryDetails route, 1 decodes an AlbumDetails route, 2 shows the categories screen and any
 * other value shows the help screen. Each branch remembers a callback keyed only on the navigator:
 * a GalleryActionHandler for the first three and a HelpMenuAction otherwise. That callback is
 * passed to the screen's composable, and view models and modifiers are passed as null.
 */
package app.gallery.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.google.android.gms.internal.measurement.a4_2
import app.categories.CategoriesComposables
import help.HelpMenuAction
import my.ImageHelper
import memories.PriceCalculator
import z5.a0_2

class GalleryRouteBuilder(
    private val navigator: a0_2,
    private val routeType: Int
) : (Any?, Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
        val build = p1 as AnimatedContentScope
        val it = p2 as NavBackStackEntry
        val composer = p3 as Composer
        // Each branch remembers its callback, rebuilt only when the navigator changes
        when (routeType) {
            0 -> {
                // toRoute rebuilds the MemoryDetails route from the back-stack entry's arguments,
                // so the id comes from the navigation call.
                val route = it.toRoute<MemoryDetails>()
                val id  = route.memoryId
                val modifier = null
                val changed = composer.changedInstance(navigator)
                var onAction = composer.rememberedValue()
                if (changed || onAction === Composer.Empty) {
                    // Handler type 1 casts each action it gets to MemoryDetailsAction, so this
                    // screen's callback must emit that type.
                    onAction = GalleryActionHandler(navigator, 1)
                    composer.updateRememberedValue(onAction)
                }
                PriceCalculator.Screen(id, modifier, onAction as (Any?) -> Unit, null, composer, 0)
            }

            1 -> {
                // The album id is read from the entry the same way, through the AlbumDetails
                // route.
                val route = it.toRoute<AlbumDetails>()
                val albumId = route.albumId
                val galleryVm = null
                val modifier = null
                val changed = composer.changedInstance(navigator)
                var onDoneClick = composer.rememberedValue()
                if (changed || onDoneClick === Composer.Empty) {
                    // Handler type 0 is paired with this album screen, so its actions are cast to
                    // FlowAction.
                    onDoneClick = GalleryActionHandler(navigator, 0)
                    composer.updateRememberedValue(onDoneClick)
                }
                a4_2.b(albumId, galleryVm, modifier, onDoneClick as (Any?) -> Unit, composer, 0)
            }

            2 -> {
                val vm  = null
                val changed = composer.changedInstance(navigator)
                var onAction = composer.rememberedValue()
                if (changed || onAction === Composer.Empty) {
                    // Type 2 takes the handler's category branch, turning category actions into
                    // Feedback for o_2.d.
                    onAction = GalleryActionHandler(navigator, 2)
                    composer.updateRememberedValue(onAction)
                }
                CategoriesComposables.Screen(vm, onAction as (Any?) -> Unit, composer, 0)
            }

            else -> {
                val vm  = null
                val changed = composer.changedInstance(navigator)
                var onAction = composer.rememberedValue()
                if (changed || onAction === Composer.Empty) {
                    onAction = HelpMenuAction(navigator, 1)
                    composer.updateRememberedValue(onAction)
                }
                // HelpMenuAction is cast to () -> Unit here, not to (Any?) -> Unit like the other
                // three callbacks.
                ImageHelper.Screen(vm, onAction as () -> Unit, composer, 0)
            }
        }
        return Unit
    }
}
