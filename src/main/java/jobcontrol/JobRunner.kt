/*
 * Runs one block's action while holding a permit from the controller's semaphore, so no more
 * runners than the permit count execute at once. Before running, it checks three things in order:
 * the connection requirement against the controller's running flag, a global cancel newer than the
 * queue, and a matching per-block cancel newer than the queue. Any of these returns a failure
 * container instead of running. Otherwise the action is tried up to three times with growing
 * pauses.
 */
package jobcontrol

import app.block.Block
import app.block.BlockError
import app.block.BlockQueue
import app.block.NoConnection
import app.block.UserCancelException
import app.di.ResetState
import app.dispatch.MultiStageSuspendLambda
import imageupload.model.ImageUploadModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withPermit
import progress.ResultContainer
import progress.Success
import results.wrapThrowable

class JobRunner(
    private val controller: JobExecutionController,
    private val queue: BlockQueue,
    private val block: Block,
    private val action: MultiStageSuspendLambda,
    private val handler: ResetState,
    private val jobKey: String,
    private val retryable: ImageUploadModel,
    private val retryPolicy: Boolean
) {

    suspend fun run(scope: CoroutineScope): ResultContainer {
        return controller.semaphore.withPermit {
            var lastError: Throwable? = null
            // The queue's creation time is the baseline, so only cancel requests created after the
            // queue was made take effect.
            val queueAge = queue.createdAt

            // Early returns leave run directly, and withPermit still releases the permit on the
            // way out.
            if (queue.connectionRequired && !controller.running.get()) {
                return wrapThrowable(NoConnection(), block)
            }

            // With no global cancel set, the time is treated as 0.
            if ((controller.globalCancel.get()?.createdAt ?: 0L) > queueAge) {
                return wrapThrowable(UserCancelException(), block)
            }

            val cancelRequest = controller.cancelRequests.firstOrNull {
                // With retryPolicy true, only high-priority requests for this key match; with
                // false, any request for the key matches. Only the first match is compared against
                // the queue age.
                it.blockId == jobKey && !(retryPolicy && !it.highPriority)
            }
            if (cancelRequest != null && cancelRequest.createdAt > queueAge) {
                return wrapThrowable(UserCancelException(), block)
            }

            // Up to three attempts, doubling the pause after each failure
            var delayMillis = 100L
            var attempt = 0
            while (attempt < 3) {
                try {
                    action(scope)
                    return Success(block)
                } catch (t: Throwable) {
                    // Trace: attempt 0 fails, then a 100 ms wait; attempt 1 fails, then a 200 ms
                    // wait; attempt 2 fails and is returned at once.
                    if (attempt >= 2) {
                        return wrapThrowable(t, block)
                    }
                    delay(delayMillis)
                    lastError = t
                    attempt++
                    delayMillis *= 2
                }
            }

            val fallback = BlockError(jobKey, lastError ?: Throwable("Unknown error"))
            handler(fallback, retryable)
            wrapThrowable(lastError ?: Throwable("Unknown error"), block)
        }
    }
}
