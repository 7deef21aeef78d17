/*
 * Emits one value on the item source when invoked: mode 0 wraps the event as off, mode 1 as on,
 * and any other mode, including the secondary constructor's 2, emits it unchanged.
 */
package app.dispatch

import items.ItemSource
import items.ItemStateOff
import items.ItemStateOn
import items.ItemValue
import kotlinx.coroutines.CoroutineScope

public class EmitSuspendLambda(val event: ItemValue, val channel: ItemSource, val mode: Int) : suspend (CoroutineScope) -> Unit {

    public constructor(channel: ItemSource, event: ItemValue) : this(event, channel, 2)

    override suspend fun invoke(scope: CoroutineScope) {
        channel.emit(
            when (mode) {
                0 -> ItemStateOff(event)
                1 -> ItemStateOn(event)
                else -> event
            }
        )
    }
}
