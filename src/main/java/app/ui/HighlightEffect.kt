/*
 * Packs one of three suspend actions into a single callable object: each public constructor fixes
 * kind, and invoke dispatches on it, casting source and payload back to the types that constructor
 * stored. Kind 0 animates a float, kind 1 runs one countdown step, and kind 2 emits a key and flag
 * on a FlowHub's rotationFlow.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import app.core.LazyItemProvider
import app.checkout.flows.FlowHub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class HighlightEffect private constructor(

    val kind:  Int,

    val source: Any,

    val highlighted:  Boolean,

    val payload:     Any,

) : suspend (CoroutineScope) -> Unit {

    /**
     * Kind 0 keeps the animatable as source and the spec as payload.
     */
    constructor(animatable: Animatable<Float, *>, highlighted: Boolean, spec: AnimationSpec<Float>) : this(0, animatable, highlighted, spec)

    constructor(highlighted: Boolean, onFinished: () -> Unit, provider: LazyItemProvider) : this(1, onFinished, highlighted, provider)

    /**
     * Kind 2 keeps the key as payload, which invoke pairs with highlighted.
     */
    constructor(hub: FlowHub, key: String, highlighted: Boolean) : this(2, hub, highlighted, key)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // Animate to 1 when highlighted, else to 0.8.
            0 -> (source as Animatable<Float, *>).animateTo((if (highlighted) 1f else 0.8f) as Float, payload as AnimationSpec<Float>)
            // Wait a second and count down by one; at zero run the callback if highlighted.
            1 -> {
                val provider = payload as LazyItemProvider
                // Each call lowers count by at most one, so with count 3 the first three calls
                // each wait and decrement, and only the fourth reaches the callback branch.
                if (provider.count > 0) {
                    delay(1000L)
                    provider.count--
                } else if (highlighted) (source as () -> Unit).invoke()
            }
            else -> (source as FlowHub).rotationFlow.emit(Pair(payload as String, highlighted)) as Unit
        }
    }
}
