/*
 * Wraps the item according to arity and gives it to the host's item source, cast to ItemCollector:
 * 0 sends the off state, 1 the bare item, and any other value the on state.
 */
package app.dispatch

import app.items.ItemCollector
import app.items.ItemStateOff
import app.items.ItemStateOn
import app.items.ItemValue

suspend fun ActionSuspendLambda(
    arity: Int,
    host: GalleryController,
    item: ItemValue
) {
    val source = host.itemSource ?: return
    when (arity) {
        0 -> {
            val state = ItemStateOff(item)
            (source as ItemCollector).collect(state)
        }
        1 -> (source as ItemCollector).collect(item)
        else -> {
            val state = ItemStateOn(item)
            (source as ItemCollector).collect(state)
        }
    }
}
