package app.constraints

import android.content.Context
import executors.TaskExecutor

/**
 * Tracks a state of the system and notifies its listeners when that state changes.
 */
abstract class ConstraintTracker(context: Context, val taskExecutor: TaskExecutor) {
    /**
     * Uses the application context so the tracker never holds an Activity context.
     */
    val appContext: Context = context.applicationContext

    val lock: Any = Any()

    private var state: Any? = null
    val listeners: MutableSet<Listener>

    init {
        // Insertion order decides notification order; a listener added twice is kept once.
        listeners = LinkedHashSet()
    }

    /**
     * Sets a new state, and alerts all its current listeners if the state has changed.
     */
    fun setState(newState: Any?) {
        // Changing the state and taking the listener snapshot happen together under the lock.
        synchronized(lock) {
            // While the state is still null, every call notifies, even a repeated null.
            if (state == null || state != newState) {
                state = newState
                // Copied so listeners added or removed later don't affect this dispatch.
                val snapshot: MutableList<Listener> = ArrayList(listeners)
                taskExecutor.callbackExecutor.execute(Runnable {
                    for (listener in snapshot) {
                        // Sends the state as it is when the callback runs, which may be newer than
                        // newState.
                        listener.onConstraintChanged(this@ConstraintTracker.state)
                    }
                })
            }
        }
    }

    /**
     * Starts tracking the state.
     */
    abstract fun startTracking()

    /**
     * Stops tracking the state.
     */
    abstract fun stopTracking(): Unit

    /**
     * Responsible for reading the current state of the system the tracker is responsible for.
     */
    abstract val currentState: Any?
}
