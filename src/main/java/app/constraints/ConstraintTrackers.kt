/*
 * Builds one tracker per system state at construction and exposes each as a read-only field. Three
 * are broadcast-receiver trackers told apart only by their integer argument, while network state
 * gets its own tracker type. Each tracker receives the application context rather than the passed
 * context, together with the shared task executor.
 */
package app.constraints

import android.content.Context
import executors.TaskExecutor

/**
 * Holds the [ConstraintTracker]s for the system states that constraints depend on.
 */
class ConstraintTrackers(context: Context, taskExecutor: TaskExecutor) {

    /**
     * Keeps the context exactly as passed, while the trackers below are all given its application
     * context.
     */
    val context: Context = context
    val batteryChargingTracker: ConstraintTracker
    /**
     * Typed as the concrete broadcast-receiver class, unlike its siblings, so callers can reach
     * that class's own members.
     */
    val batteryNotLowTracker: BroadcastReceiverConstraintTracker
    val networkStateTracker: ConstraintTracker
    val storageNotLowTracker: ConstraintTracker

    init {
        batteryChargingTracker = BroadcastReceiverConstraintTracker(
            context.applicationContext, taskExecutor, 0
        )
        batteryNotLowTracker = BroadcastReceiverConstraintTracker(
            context.applicationContext, taskExecutor, 1
        )
        networkStateTracker = NetworkStateTracker(context.applicationContext, taskExecutor)
        storageNotLowTracker = BroadcastReceiverConstraintTracker(
            context.applicationContext, taskExecutor, 2
        )
    }
}
