/*
 * Runs one of several unrelated actions picked by an integer kind, casting the stored target to
 * the type that branch needs. The results are a random UUID string, true after a node or group is
 * cleared and detached, a saved-state handle for a navigation entry, a coupon count, or Unit after
 * a close event. A target of the wrong type makes the cast throw ClassCastException.
 */
package app.process

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.r1_2
import app.orders3.OrderDetailsEvent
import app.orders3.OrderDetailsViewModel
import savedstate.SavedStateHolder
import callbacks.ActionCallback
import node.PendingGroup
import node.PendingNode
import nodeutil.NodeLookup
import navigation.NavigationEntry
import coupons.CouponsRecoveryInput
import viewmodel.ViewModelProviders
import java.util.UUID

class ActionTask(private val target: Any?, private val kind: Int) : ActionCallback {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Only checks the target type; the returned string comes from a fresh random UUID.
                target as ProcessInfoProvider
                val uuid = UUID.randomUUID()
                uuid.toString()
            }
            1 -> {
                val node = target as PendingNode
                // Clears the pending result before the three NodeLookup calls run on the node.
                node.pendingResult = null
                NodeLookup.removeFrom(node)
                NodeLookup.unlink(node)
                NodeLookup.release(node)
                true
            }
            2 -> {
                val group = target as PendingGroup
                group.pendingResult = null
                NodeLookup.removeFrom(group)
                NodeLookup.unlink(group)
                NodeLookup.release(group)
                true
            }
            3 -> {
                val entry = target as NavigationEntry
                val registry = entry.savedStateController
                // The handle is read only once the entry is attached and not yet destroyed.
                if (!registry.attached) {
                    throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
                }
                if (registry.lifecycle.state == Lifecycle.State.DESTROYED) {
                    throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
                }
                val owner = registry.owner.value as r1_2
                ViewModelProviders.create(registry.store, owner, 4).get(SavedStateHolder::class).handle
            }
            4 -> {
                val data = target as CouponsRecoveryInput
                data.coupons.size
            }
            else -> {
                // Any kind other than 0 to 4 lands here; a null target skips the event but still
                // returns Unit.
                val viewModel = target as OrderDetailsViewModel?
                viewModel?.handle(OrderDetailsEvent.Close)
                Unit
            }
        }
    }
}
