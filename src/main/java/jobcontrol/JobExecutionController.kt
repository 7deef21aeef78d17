/*
 * Holds the concurrency state that job runners share: a permit pool and a bounded dispatcher sized
 * from the processor count, a set of per-block cancel requests, one global cancel request and a
 * running flag. Construction starts a JobQueueWorker on the bounded dispatcher inside the given
 * scope. processJobs goes through finished results and acts only on failures, reporting
 * non-cancellation errors to the block.
 */
package jobcontrol

import app.block.Block
import app.block.BlockError
import app.block.CancelRequest
import app.block.GlobalCancelRequest
import app.block.UserCancelException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import progress.ResultContainer
import progress.ThrowableFailure
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class JobExecutionController(val scope: CoroutineScope) {

    val channel = com.bumptech.glide.c_2.a(Int.MAX_VALUE, 6, null)
    val cancelRequests = ConcurrentHashMap.newKeySet<CancelRequest>()
    val globalCancel = AtomicReference<GlobalCancelRequest?>(null)
    val semaphore: Semaphore
    val dispatcher: CoroutineDispatcher
    val running: AtomicBoolean

    init {
        val availableProcessors = Runtime.getRuntime().availableProcessors()
        // Leave two cores free; with more than one remaining, allow twice as many parallel jobs
        val parallelism = if ((availableProcessors - 2).coerceAtLeast(1) == 1) {
            1
        } else {
            (availableProcessors - 2).coerceAtLeast(1) * 2
        }
        // The same count bounds both the semaphore and the dispatcher: 8 processors give 6 * 2 =
        // 12, while 3 or fewer give 1.
        semaphore = Semaphore(parallelism)
        dispatcher = Dispatchers.IO.limitedParallelism(parallelism)
        running = AtomicBoolean(true)
        scope.launch(dispatcher, block = JobQueueWorker(this, null))
    }

    suspend fun processJobs(results: List<ResultContainer>) {
        results.forEach { result ->
            val block = requireNotNull(result.payload()) as Block
            when (result) {
                is ThrowableFailure -> {
                    val t = result.throwable
                    // User cancellations skip onError and keep the block's cancel requests, but
                    // are still logged below.
                    if (t !is UserCancelException) {
                        block.onError(BlockError(block.id, t), block.data)
                        // After an error is reported, all pending cancel requests for this block
                        // are dropped.
                        cancelRequests.removeIf { it.blockId == block.id }
                    }
                    // Runs for every ThrowableFailure, cancellations included.
                    com.garvatro.frames.component.billingaddressfields.a_2.x(
                        true,
                        "JobExecutionController: job failed: ",
                        result.throwable
                    )
                }
                else -> Unit
            }
        }
    }
}
