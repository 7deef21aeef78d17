/*
 * Produces coroutine dispatchers from executors held in a container. Each factory stores an
 * integer kind, and create builds a Qualified key pairing the annotation chosen by that kind with
 * Executor, passes it to the container's e and adapts the result with asCoroutineDispatcher. The
 * companion holds one shared instance for each kind from 0 to 3.
 */
package executors

import androidx.appcompat.widget.w_2
import annotations.Background
import annotations.Blocking
import annotations.Lightweight
import annotations.UiThread
import components.ComponentFactory
import components.Qualified
import coroutines.asCoroutineDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import java.util.concurrent.Executor

/** Creates a dispatcher from the executor qualified by the annotation that [kind] selects. */
class ExecutorComponentFactory(@JvmField val kind: Int) : ComponentFactory<CoroutineDispatcher> {

    companion object {
        @JvmField val backgroundExecutorFactory = ExecutorComponentFactory(0)
        @JvmField val blockingExecutorFactory = ExecutorComponentFactory(1)
        @JvmField val lightweightExecutorFactory = ExecutorComponentFactory(2)
        @JvmField val uiExecutorFactory = ExecutorComponentFactory(3)
    }

    /** Looks up the executor for [kind] and wraps it with [asCoroutineDispatcher]. */
    override fun create(container: w_2): CoroutineDispatcher {
        // Any kind other than 0, 1 or 2, including negative or larger values, falls through to the
        // UiThread executor.
        return when (kind) {
            0 -> container.e(Qualified(Background::class.java, Executor::class.java))
            1 -> container.e(Qualified(Blocking::class.java, Executor::class.java))
            2 -> container.e(Qualified(Lightweight::class.java, Executor::class.java))
            else -> container.e(Qualified(UiThread::class.java, Executor::class.java))
        }.asCoroutineDispatcher()
    }
}
