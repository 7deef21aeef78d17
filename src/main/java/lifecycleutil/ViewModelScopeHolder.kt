package lifecycleutil

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** Where a screen's work runs: its [scope], with [uiDispatcher] for UI work and [ioDispatcher] for I/O. */
class ViewModelScopeHolder {
    lateinit var scope: CoroutineScope
    lateinit var uiDispatcher: CoroutineDispatcher
    lateinit var ioDispatcher: CoroutineDispatcher
}
