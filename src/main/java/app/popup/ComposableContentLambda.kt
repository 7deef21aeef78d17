/*
 * Restart block stored on PopupContent's recompose scope. When the runtime invokes it with a
 * composer, it calls PopupUtils.PopupContent again with the arguments captured at the previous
 * composition.
 */
package app.popup

import kotlin.jvm.internal.Lambda
import app.compose.ComposableLambda
import runtime.Composer
import runtime.RuntimeHelpers

class ComposableContentLambda(
    @JvmField val orderRepository: PopupPositionProvider,
    @JvmField val onDismissRequest: (() -> Unit)?,
    @JvmField val properties: PopupProperties,
    @JvmField val composable: ComposableLambda,
    @JvmField val changedFlags: Int,
    @JvmField val defaults: Int
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as Composer
        (o1 as Number).toInt()
        // Setting bit 1 marks the restarted call as forced, so shouldExecute in PopupContent runs
        // it.
        val changed = RuntimeHelpers.updateChangedFlags(changedFlags or 1)
        PopupUtils.PopupContent(orderRepository, onDismissRequest, properties, composable, composer, changed, defaults)
        return Unit
    }
}
