/*
 * Holds two one-argument callbacks chosen by kind. Kind 0 registers the order history, order
 * details and order items destinations on a NavGraphBuilder, each wrapping a screen body in a
 * ComposableLambda. Any other kind computes the transition for a navigation change. It keeps a
 * z-index per entry id in the FeedViewModel map, gives the target entry one level above or below
 * the initial one depending on two pop flags, and builds the animation from three factory
 * functions.
 */
package app.orders

import app.animation.ContentAnimation
import app.animation.ContentTransitionScope
import app.animation.ContentTransitionScopeImpl
import app.animation.EnterAnimation
import app.animation.ExitAnimation
import app.animation.SizeAnimation
import app.collection.FeedViewModel
import app.compose.ComposableLambda
import app.functions.ActionCallback
import app.functions.ComposableBlock
import app.install.AttributionReporter
import app.navigation.ItemList
import app.navigation.NavGraphBuilder
import app.navigation.NavigationEntry
import app.orders3.OrderDetailsViewModel
import app.runtime.MutableState
import app.runtime.State
import app.ui.support2.ComposeHelpers
import app.ui.util.UiHelpers

/**
 * All seven untyped fields are cast according to kind. Kind 0 reads each of them as callbacks,
 * list, reporter, view model and blocks. Other kinds read five of them as the map, the navigator,
 * three factories and two states.
 */
class NavHostLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val seventh: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                val onBack = first as ActionCallback
                val onNavigate = second as ActionCallback
                val itemList = third as ItemList
                val reporter = fourth as AttributionReporter
                val detailsViewModel = fifth as OrderDetailsViewModel
                val firstBlock = sixth as ComposableBlock
                val secondBlock = seventh as ComposableBlock
                val builder = p as NavGraphBuilder
                // History and details use ComposableScreen kinds 0 and 1. The items route uses
                // ScreenContent kind 0, which only needs firstBlock.
                val historyScreen = ComposableScreen(onBack, onNavigate, itemList, reporter)
                val historyContent = ComposableLambda(historyScreen, 1416224660, true)
                UiHelpers.addCustomItem(builder, OrderHistory::class, historyContent)
                val detailsScreen = ComposableScreen(detailsViewModel, firstBlock, secondBlock, itemList)
                val detailsContent = ComposableLambda(detailsScreen, -1026836853, true)
                UiHelpers.addCustomItem(builder, OrderDetails::class, detailsContent)
                val itemsScreen = ScreenContent(firstBlock, 0)
                val itemsContent = ComposableLambda(itemsScreen, 16951116, true)
                UiHelpers.addCustomItem(builder, OrderItems::class, itemsContent)
                return Unit
            }
            else -> {
                val indexMap = first as FeedViewModel
                val navigator = second as ComposeHelpers
                val enterFactory = third as (Any?) -> Any?
                val exitFactory = fourth as (Any?) -> Any?
                val sizeFactory = fifth as (Any?) -> Any?
                val visibleEntries = sixth as State<*>
                val popState: State<*> = seventh as MutableState<*>
                val scope = p as ContentTransitionScope
                val value = visibleEntries.value as List<*>
                val transition = scope as ContentTransitionScopeImpl
                val result: ContentAnimation
                // A real animation is built only while the initial entry is still in the visible
                // list. Otherwise enter and exit are both NONE.
                if (value.contains(transition.initialState())) {
                    // The target entry is drawn one level above or below the initial entry.
                    val initialId = (transition.initialState() as NavigationEntry).id
                    // An initial entry with no stored value is recorded at 0.0 before it is used
                    // as the base.
                    val index = indexMap.indexOf(initialId)
                    var zIndex: Float
                    if (index >= 0) {
                        zIndex = indexMap.values[index]
                    } else {
                        indexMap.put(initialId, 0.0f)
                        zIndex = 0.0f
                    }
                    // If the ids match, the z-index stays as is. Example: with the initial entry
                    // at 2.0 and both pop flags false, the target gets 3.0. If either flag is
                    // true, it gets 1.0.
                    if ((transition.targetState() as NavigationEntry).id != (transition.initialState() as NavigationEntry).id) {
                        if (!(navigator.popState.value as Boolean) && !(popState.value as Boolean)) {
                            zIndex += 1.0f
                        } else {
                            zIndex -= 1.0f
                        }
                    }
                    // The target's value is stored so it becomes the base when that entry is the
                    // initial one in a later transition.
                    indexMap.put((transition.targetState() as NavigationEntry).id, zIndex)
                    result = ContentAnimation(
                        enterFactory.invoke(transition) as EnterAnimation,
                        exitFactory.invoke(transition) as ExitAnimation,
                        zIndex,
                        sizeFactory.invoke(transition) as SizeAnimation?,
                    )
                } else {
                    result = androidx.compose.animation.a_2.d(EnterAnimation.NONE, ExitAnimation.NONE)
                }
                return result
            }
        }
    }
}
