/*
 * Re-runs In-App Forms setup. When Registry reports a registration, it runs the shared unregister
 * action and then calls promptConnect with the RenraBexConfig held in Registry, each step inside
 * safeApply. Otherwise it only logs a warning.
 */
package renrabex

import com.renberix.analytics.Renberix
import com.renberix.core.Registry
import com.renberix.core.safeApply

internal class ReinitRenraBexAction(private val renberix: Renberix) : () -> Unit {

    /**
     * Unregisters In-App Forms, then registers them again with the registered config
     */
    override operator fun invoke() {
        if (!Registry.isRegistered) {
            Registry.log.warning("Cannot reInitializeRenraBex, registerForRenraBex must be called first.")
        } else {
            renberix.safeApply { UnregisterRenraBexAction.unregisterAction() }
            val config = Registry.get<RenraBexConfig>()
            renberix.safeApply { promptConnect(config) }
        }
    }
}
