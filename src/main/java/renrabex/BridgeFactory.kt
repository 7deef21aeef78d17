package renrabex

import com.renberix.forms.bridge.RenberixJsBridge
import com.renberix.forms.bridge.RenberixNativeBridge
import com.renberix.forms.bridge.RenberixObserverCollection
import labels.LabelsBridge

/**
 * Factories that return new bridge instances when invoked.
 */
private class BridgeFactory(private val index: Int) : () -> Any {

    /**
     * Each index must match a branch in invoke.
     */
    companion object {
        val labelsFactory: () -> Any = BridgeFactory(0)
        val nativeBridgeFactory: () -> Any = BridgeFactory(1)
        val jsBridgeFactory: () -> Any = BridgeFactory(2)
        val observerFactory: () -> Any = BridgeFactory(3)
    }

    /**
     * Every call builds a new instance, and any index other than 0, 1 or 2 yields
     * RenberixObserverCollection.
     */
    override fun invoke(): Any = when (index) {
        0 -> LabelsBridge()
        1 -> RenberixNativeBridge()
        2 -> RenberixJsBridge()
        else -> RenberixObserverCollection()
    }
}
