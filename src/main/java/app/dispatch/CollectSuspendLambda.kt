/*
 * Launches a child job in the given scope, suspends on the outcome source, then emits closing item
 * states and clears the owner's active value on every path. Which states are emitted depends on
 * whether the child job had already finished when the outcome arrived.
 */
package app.dispatch

import items.ItemSource
import items.ItemStateOff
import items.ItemStateOn
import items.ItemValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import outcome.OutcomeSource

public class CollectSuspendLambda(val source: OutcomeSource, val sessionId: Long, val stateFlow: ItemSource, val owner: GalleryController) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val eventJob = scope.launch(block = LaunchedEmitLambda(owner, sessionId, stateFlow, 0))
        // The Boolean outcome picks between the on and off states emitted below.
        val isActive = source.awaitOutcome()
        if (!eventJob.isActive) {
            // The launched job already finished: close the value it left on the owner.
            owner.activeValue?.let { pendingFiles ->
                stateFlow.emit(if (isActive) ItemStateOn(pendingFiles) else ItemStateOff(pendingFiles))
            }
            owner.activeValue = null
        } else {
            // Waiting for the cancelled job to end keeps its emissions from landing after the ones
            // below.
            eventJob.cancelAndJoin()
            if (isActive) {
                val stateOn = ItemValue(sessionId)
                stateFlow.emit(stateOn)
                stateFlow.emit(ItemStateOn(stateOn))
                owner.activeValue = null
            } else {
                owner.activeValue = null
            }
        }
    }
}
