package jobcontrol

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

public class PageLoadContinuation(private val owner: JobExecutionController) : suspend (CoroutineScope) -> Unit {
  // Takes queued jobs one at a time and waits for each to finish before taking the next.
  override suspend fun invoke(scope: CoroutineScope) {
    // Returns once owner.queue is closed and drained; an exception here cancels the queue.
    owner.queue.consumeEach { job ->
      owner.scope.launch(owner.context) {
        owner.runJob(job)
      }.join()
    }
  }
}
