/*
 * Serves as the content lambda run inside a shared-transition scope. It reads the current
 * HomeScreenState from transitionScope and passes it as the first argument to
 * androidx.compose.animation.a_2.a under the label HomeSharedTransition. The body of that call is
 * a SharedTransitionBody, built from every stored callback plus listState, viewState,
 * modifierScope and the scope just received. The transition spec is LambdaDispatcher(2),
 * remembered once. Reading transitionScope.value during composition means a new screen state
 * recomposes this content.
 */
package app.home.components

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

@OptIn(ExperimentalSharedTransitionApi::class)
class SharedTransitionContent(
    transitionScope: MutableState<*>,
    @JvmField val listState: j0.v_2,
    @JvmField val onItemClick: Function1<*, *>,
    @JvmField val onNavigate: Function2<*, *, *>,
    @JvmField val onBack: Function1<*, *>,
    @JvmField val onSelect: Function1<*, *>,
    @JvmField val onOpen: Function0<*>,
    @JvmField val onTitleClick: Function1<*, *>,
    @JvmField val onSearch: Function1<*, *>,
    @JvmField val onRefresh: Function2<*, *, *>,
    @JvmField val onRetry: Function2<*, *, *>,
    @JvmField val onFilter: Function0<*>,
    @JvmField val viewState: HomeViewState,
    @JvmField val onDismiss: Function0<*>,
    @JvmField val modifierScope: MutableState<*>,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Held as a read-only State even though a MutableState is passed in; this class only reads
     * value.
     */
    @JvmField
    val transitionScope: State<*> = transitionScope

    private fun invokeBody(sharedTransitionScope: SharedTransitionScope, composer: Composer, changed: Int) {
        var dirty = changed
        // When the caller has not supplied the scope's change bits, the composer is asked whether
        // sharedTransitionScope changed. The answer ORs 4 or 2 into dirty, which the execute check
        // below then uses.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(sharedTransitionScope)) 4 else 2)
        }
        if (composer.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
            val target = transitionScope.value as HomeScreenState
            var transitionSpec = composer.rememberedValue()
            // Built only when the slot is empty and remembered with no keys, so the same
            // LambdaDispatcher(2) is reused on every recomposition.
            if (transitionSpec === Composer.Empty) {
                transitionSpec = LambdaDispatcher(2)
                composer.updateRememberedValue(transitionSpec)
            }
            // Rebuilt on each recomposition, so it always captures the current
            // sharedTransitionScope and the current field values.
            val content = SharedTransitionBody(
                listState, onItemClick, onNavigate, onBack, onSelect, onOpen, onTitleClick, onSearch,
                sharedTransitionScope, onRefresh, onRetry, onFilter, viewState, onDismiss, modifierScope,
            )
            androidx.compose.animation.a_2.a(
                target,
                null,
                transitionSpec as Function1<*, *>,
                null,
                "HomeSharedTransition",
                null,
                v1.c_2.e(-1482407638, content, composer),
                composer,
                1597824,
                42,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Casts the generic arguments to the scope, the composer and the change flags; an argument of
     * the wrong type throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? =
        invokeBody(p1 as SharedTransitionScope, p2 as Composer, p3 as Int)
}
