package app.permissions

import androidx.activity.ComponentActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The permission helper of one screen: ScopedLifecycleHost gets it from Koin with the activity as
 * parameter. While the screen is started it works in [scope]; a stop cancels that scope and drops
 * the request still waiting for its answer.
 */
class PermissionManager(val activity: ComponentActivity) {

    @JvmField
    var scope: CoroutineScope? = null

    @JvmField
    var pendingRequest: Any? = null

    @JvmField
    var pendingCallback: Any? = null
}
